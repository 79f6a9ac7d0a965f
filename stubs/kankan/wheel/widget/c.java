// Stand-in for the android-wheel clicked listener (obfuscated name kankan.wheel.widget.c).
package kankan.wheel.widget;

public interface c {

	/** An item of the wheel was tapped. */
	void a(WheelView wheel, int itemIndex);
}
