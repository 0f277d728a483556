package engine;

import android.content.Context;

/**
 * Data loader that MyView builds beside its image loader; it keeps the context and the
 * package reader it was given.
 */
public class DataFast {
	Context context;
	PackageTools pls;

	public DataFast(Context context,PackageTools pls){
		this.context = context;
		this.pls = pls;
	}
}
