/*
 * Holds an Android WebView field; both methods have empty bodies.
 */
package melvitra.mgm.webview;

import android.webkit.WebView;

public class XWebView
{
	WebView wv;
	public void InitWebView()
	{
	}
	public void Move()
	{
	}

}
