// Stand-in for the android-wheel changed listener (obfuscated name kankan.wheel.widget.b).
package kankan.wheel.widget;

public interface b {

	/** The wheel's current item changed from oldValue to newValue. */
	void a(WheelView wheel, int oldValue, int newValue);
}
