// Stand-in for the android-wheel numeric adapter (obfuscated name kankan.wheel.widget.a.e): the numbers min..max, optionally formatted.
package kankan.wheel.widget.a;

import android.content.Context;

public class e {

	private final int min;
	private final int max;
	private final String format;

	public e(Context context, int min, int max) {
		this(context, min, max, null);
	}

	/**
	 * The context is ignored: unlike the library, this adapter makes no item views.
	 */
	public e(Context context, int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
