/*
 * Sets up a fullscreen, landscape, screen-on window holding MyView, plus an invisible single-line
 * EditText used for in-game text entry. Game code asks for input by posting to mHandler: message 1
 * with an XInput starts editing through doit, and message 3 finishes it and hides the keyboard.
 * Messages 10000 and 10001 call login and exit on PublicInterface. While editing, the text watcher
 * copies the field's text into the current XInput and sets bChanged, and either the IME done
 * action or message 3 sets bFinished. Lifecycle callbacks are forwarded to PublicInterface,
 * WavFast.bPause follows pause and resume, and Back walks the XStat stack.
 */
package System.Interface.dl;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mid.api.MidService;
import com.tencent.stat.StatService;

import engine.control.XInput;
import engine.sound.WavFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

import map.MapManager;

import zero.Interface.PublicInterface;

public class main extends Activity {
    private MyView _mView;
    /**
     * Static reference to the live activity, set in onCreate and also handed to PublicInterface.
     */
    public static main mMain;
    /**
     * Set only by handler message 1. The watcher and the editor-action listener dereference it
     * without a null check, so they rely on editing having started.
     */
    public XInput in_doing;
    public EditText inputEditText;
    public boolean bEditing;
    private TextWatcher watcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            String ss = inputEditText.getText().toString();

            // Numeric input is parsed and clamped to iMaxNumber. Example: with iMaxNumber 999,
            // typing 1234 gives sDetail "999" and the field is rewritten to match.
            if(in_doing.bNumber)//数字类型
            {
                String sNumber = ss;
                if(ss.length() > 10)
                    sNumber = ss.substring(0,9);
                long icheck = 0;
                if(sNumber.length() > 0)
                    icheck = Long.parseLong(sNumber);
                if (icheck > in_doing.iMaxNumber) {
                    icheck = in_doing.iMaxNumber;
                }

                in_doing.sDetail = icheck+"";

                // The field is rewritten only when the normalized number differs from the typed
                // text. For example, "007" becomes "7", and empty text parses as 0, so the field
                // shows "0". The setText call fires this callback again, but the text then equals
                // sDetail, so it does not repeat.
                if( in_doing.sDetail.length()>0 && ss.compareTo(in_doing.sDetail) !=0 )
                {
                    inputEditText.setText(in_doing.sDetail);
                    inputEditText.setSelection(in_doing.sDetail.length());
                }


            }
            else
            {
                in_doing.sDetail = ss;
            }


            // Every edit sets bChanged, in numeric and text mode alike, so the XInput owner sees
            // each change.
            in_doing.bChanged = true;



        }

        public void afterTextChanged(Editable s) {
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMain = this;
        PublicInterface.mMain = this;
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);/*设置无标题*/
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);/*设置全屏*/
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);/*设置屏亮*/
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);/*设置横屏*/

        _mView = new MyView(this);
        setContentView(_mView);

        //加入editText-----------------------------------------------
        inputEditText = new EditText(this);
        bEditing = false;
        ViewGroup.LayoutParams vg = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The field is layered over the GL view as a second content view. Background and text
        // color 0 are fully transparent ARGB, so the field itself does not show over the game.
        mMain.addContentView(inputEditText, vg);
        inputEditText.setVisibility(View.INVISIBLE);
        inputEditText.setSingleLine(true);
        inputEditText.setBackgroundColor(0);
        inputEditText.setTextColor(0);
        inputEditText.addTextChangedListener(watcher);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    in_doing.sDetail = inputEditText.getText().toString();
                    in_doing.bChanged = true;

                    inputEditText.setVisibility(View.INVISIBLE);
                    in_doing.bFinished = true;
                }
                // Returning false leaves the default editor-action handling in place after Done is
                // processed.
                return false;
            }
        });


        PublicInterface.pi.Init();

        //启动sdk
        StatService.startStatService(this, "YOUR_MTA_APP_KEY", "1.8.0");
        GmProtocol.sMid = MidService.getMid(this);
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so
     * messages are handled there and may touch the views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // start editing the given input
                    in_doing = ((XInput) msg.obj);
                    doit();
                }
                break;
                // The null check covers a finish message that arrives before any XInput was set.
                case 3: {
                    // finish editing
                    if(in_doing != null)
                    {
                        in_doing.sDetail = inputEditText.getText().toString();
                        in_doing.bChanged = true;
                        in_doing.bFinished = true;
                    }
                    //设置输入法
                    InputMethodManager m = (InputMethodManager) mMain.getSystemService(mMain.INPUT_METHOD_SERVICE);
                    /*得到InputMethodManager的实例 */
                    m.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                    /*隐藏键盘 */
                    inputEditText.setVisibility(View.INVISIBLE);

                }
                break;
                case 10000:
                {
                    PublicInterface.pi._Login();
                }
                break;
                case 10001:
                {
                    PublicInterface.pi._Exit();
                }
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Sound resumes only after PublicInterface has resumed. On pause, below, sound is stopped
        // before PublicInterface is paused.
        PublicInterface.pi.Resume();
        WavFast.bPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止播放
        WavFast.bPause = true;
        PublicInterface.pi.Pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("________onDestroy_____________________");
        PublicInterface.pi.Exit();
    }


    /**
     * The text is set before the length filter, and filters apply only to later edits, so the
     * starting text is not cut to iLength. This setText also fires the watcher, so a numeric
     * XInput is normalized at once. The caret is then placed at the end, and the keyboard is
     * forced open.
     */
    public void doit() {
        GmPlay.sop("doit:" + in_doing.sDetail);
        inputEditText.setText(in_doing.sDetail);
        InputFilter[] filters = {new InputFilter.LengthFilter(in_doing.iLength)};
        inputEditText.setFilters(filters);

        if (in_doing.bNumber) {
            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        inputEditText.setVisibility(View.VISIBLE);
        inputEditText.setSelection(in_doing.sDetail.length());

        inputEditText.setFocusable(true);

        //设置输入法
        InputMethodManager m = (InputMethodManager) mMain.getSystemService(mMain.INPUT_METHOD_SERVICE);
        /*得到InputMethodManager的实例 */
        m.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        /*强制显示键盘 */
        bEditing = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        GmPlay.sop("onKeyDown.." + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            {
                // Back first cancels a map change in progress. Otherwise, states 1 and 2 ignore
                // it, state 2000 pushes state 1, and if LastStatType(1) returns 0 the app exits;
                // any other result pops one state.
                if(MapManager.mm.iMapChangeing != 0)
                {
                    MapManager.mm.iMapChangeing = 0;
                }
                else{
                    if(XStat.x_stat.iXStat == 1 || XStat.x_stat.iXStat == 2)
                    {
                        break;
                    }

                    if(XStat.x_stat.iXStat == 2000)
                    {
                        XStat.x_stat.PushStat(1);
                        break;
                    }

                    if(XStat.x_stat.LastStatType(1) == 0)
                    {
                        // 退出程序
                        PublicInterface.pi.Exit();
                        break;
                    }
                    else{
                        XStat.x_stat.PopStat(1);
                    }

                }
            }

            break;
            default:
                // Only keys other than Back go to the default handling; Back always returns true
                // and is consumed.
                res =  super.onKeyDown(keyCode, event);
                break;
        }
        return res;

    }


}
