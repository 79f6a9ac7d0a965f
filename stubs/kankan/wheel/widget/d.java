// Stand-in for the android-wheel scrolling listener (obfuscated name kankan.wheel.widget.d).
package kankan.wheel.widget;

public interface d {

	/** A drag started. */
	void a(WheelView wheel);

	/** The drag ended. */
	void b(WheelView wheel);
}
