/*
 * Stores the color strings of a chosen CalcColor constant in static fields and builds pressed and
 * unpressed button backgrounds from them. setBackgroundColor fills the background, button, edge,
 * text-background and loop-view fields from one constant, while setTextColor and setClearTextColor
 * each fill a single field. The three getters read the corner radius and stroke widths from the
 * default shared preferences on every call and pair them with the stored button colors.
 * setBackgroundColor must therefore have run with a recognized name before any getter is called.
 * All state is static, so every caller sees the colors from the most recent set call.
 */
package cc.inc.calculator.voice;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;

/**
 * This is class for setting color( this color type is string ) and providing button based on colors.
 *
 * The set methods store the color values for text and background,
 * the get methods build button drawables from them.
 */
public class MenuColor {

	/**
	 * These hold color strings taken from CalcColor. The getters pass backgroundButton,
	 * backgroundButtonEdge and backgroundButtonLoopView to Color.parseColor, so those values must
	 * be in a form that method accepts.
	 */
	public static String background;
	public static String text;
	public static String backgroundButton;
	public static String backgroundButtonEdge;
	public static String clearText;
	public static String backgroundText;
	public static String backgroundButtonLoopView;

	/**
	 * Copies five values from the CalcColor constant whose lowercase name matches, so the button,
	 * edge and loop-view colors always come from the same theme.
	 */
	public static void setBackgroundColor(String color) {

		AppCalcLog.d("color: " + color);

		// The comparison is case-sensitive, so "White" matches nothing. A null argument throws
		// NullPointerException here, because equals is called on the argument.
		if (color.equals("white")) {

			background = CalcColor.WHITE.getValueBackground();
			backgroundButton = CalcColor.WHITE.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.WHITE.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.WHITE.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.WHITE.getValueBackgroundLoopView();

		} else if (color.equals("black")) {

			background = CalcColor.BLACK.getValueBackground();
			backgroundButton = CalcColor.BLACK.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.BLACK.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.BLACK.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.BLACK.getValueBackgroundLoopView();

		} else if (color.equals("red")) {

			background = CalcColor.RED.getValueBackground();
			backgroundButton = CalcColor.RED.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.RED.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.RED.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.RED.getValueBackgroundLoopView();

		} else if (color.equals("blue")) {

			background = CalcColor.BLUE.getValueBackground();
			backgroundButton = CalcColor.BLUE.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.BLUE.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.BLUE.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.BLUE.getValueBackgroundLoopView();

		} else if (color.equals("green")) {

			background = CalcColor.GREEN.getValueBackground();
			backgroundButton = CalcColor.GREEN.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.GREEN.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.GREEN.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.GREEN.getValueBackgroundLoopView();

		} else if (color.equals("yellow")) {

			background = CalcColor.YELLOW.getValueBackground();
			backgroundButton = CalcColor.YELLOW.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.YELLOW.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.YELLOW.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.YELLOW.getValueBackgroundLoopView();

		} else if (color.equals("gray")) {

			background = CalcColor.GRAY.getValueBackground();
			backgroundButton = CalcColor.GRAY.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.GRAY.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.GRAY.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.GRAY.getValueBackgroundLoopView();

		} else if (color.equals("cyan")) {

			background = CalcColor.CYAN.getValueBackground();
			backgroundButton = CalcColor.CYAN.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.CYAN.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.CYAN.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.CYAN.getValueBackgroundLoopView();

		} else if (color.equals("magenta")) {

			background = CalcColor.MAGENTA.getValueBackground();
			backgroundButton = CalcColor.MAGENTA.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.MAGENTA.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.MAGENTA.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.MAGENTA.getValueBackgroundLoopView();

		} else if (color.equals("mossgreen")) {

			background = CalcColor.MOSSGREEN.getValueBackground();
			backgroundButton = CalcColor.MOSSGREEN.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.MOSSGREEN.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.MOSSGREEN.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.MOSSGREEN.getValueBackgroundLoopView();

		} else if (color.equals("brown")) {

			background = CalcColor.BROWN.getValueBackground();
			backgroundButton = CalcColor.BROWN.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.BROWN.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.BROWN.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.BROWN.getValueBackgroundLoopView();

		} else if (color.equals("orange")) {

			background = CalcColor.ORANGE.getValueBackground();
			backgroundButton = CalcColor.ORANGE.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.ORANGE.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.ORANGE.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.ORANGE.getValueBackgroundLoopView();

		} else if (color.equals("pink")) {

			background = CalcColor.PINK.getValueBackground();
			backgroundButton = CalcColor.PINK.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.PINK.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.PINK.getValueBackgroundText();
			backgroundButtonLoopView = CalcColor.PINK.getValueBackgroundLoopView();

		} else if (color.equals("lightgreen")) {

			background = CalcColor.LIGHTGREEN.getValueBackground();
			backgroundButton = CalcColor.LIGHTGREEN.getValueBackgroundButton();
			backgroundButtonEdge = CalcColor.LIGHTGREEN.getValueBackgroundButtonEdge();
			backgroundText = CalcColor.LIGHTGREEN.getValueBackgroundText();
			// There is no final else, so an unrecognized name leaves every field at its previous
			// value, or null if nothing was set before.
			backgroundButtonLoopView = CalcColor.LIGHTGREEN.getValueBackgroundLoopView();

		}
	}

	/**
	 * Sets only the text field, using the same name matching as setBackgroundColor; an
	 * unrecognized name leaves text unchanged.
	 */
	public static void setTextColor(String textColor) {

		AppCalcLog.d(" color: " + textColor);

		if (textColor.equals("white")) {

			text = CalcColor.WHITE.getValueText();

		} else if (textColor.equals("black")) {

			text = CalcColor.BLACK.getValueText();

		} else if (textColor.equals("red")) {

			text = CalcColor.RED.getValueText();

		} else if (textColor.equals("blue")) {

			text = CalcColor.BLUE.getValueText();

		} else if (textColor.equals("green")) {

			text = CalcColor.GREEN.getValueText();

		} else if (textColor.equals("yellow")) {

			text = CalcColor.YELLOW.getValueText();

		} else if (textColor.equals("gray")) {

			text = CalcColor.GRAY.getValueText();

		} else if (textColor.equals("cyan")) {

			text = CalcColor.CYAN.getValueText();

		} else if (textColor.equals("magenta")) {

			text = CalcColor.MAGENTA.getValueText();

		} else if (textColor.equals("mossgreen")) {

			text = CalcColor.MOSSGREEN.getValueText();

		} else if (textColor.equals("brown")) {

			text = CalcColor.BROWN.getValueText();

		} else if (textColor.equals("orange")) {

			text = CalcColor.ORANGE.getValueText();

		} else if (textColor.equals("pink")) {

			text = CalcColor.PINK.getValueText();

		} else if (textColor.equals("lightgreen")) {

			// An unmatched name falls through without an assignment.
			text = CalcColor.LIGHTGREEN.getValueText();

		}
	}

	/**
	 * Works like setTextColor but reads the clear-text value of the matching constant into
	 * clearText.
	 */
	public static void setClearTextColor(String clearTextColor) {

		AppCalcLog.d(" color: " + clearTextColor);

		if (clearTextColor.equals("white")) {

			clearText = CalcColor.WHITE.getValueClearText();

		} else if (clearTextColor.equals("black")) {

			clearText = CalcColor.BLACK.getValueClearText();

		} else if (clearTextColor.equals("red")) {

			clearText = CalcColor.RED.getValueClearText();

		} else if (clearTextColor.equals("blue")) {

			clearText = CalcColor.BLUE.getValueClearText();

		} else if (clearTextColor.equals("green")) {

			clearText = CalcColor.GREEN.getValueClearText();

		} else if (clearTextColor.equals("yellow")) {

			clearText = CalcColor.YELLOW.getValueClearText();

		} else if (clearTextColor.equals("gray")) {

			clearText = CalcColor.GRAY.getValueClearText();

		} else if (clearTextColor.equals("cyan")) {

			clearText = CalcColor.CYAN.getValueClearText();

		} else if (clearTextColor.equals("magenta")) {

			clearText = CalcColor.MAGENTA.getValueClearText();

		} else if (clearTextColor.equals("mossgreen")) {

			clearText = CalcColor.MOSSGREEN.getValueClearText();

		} else if (clearTextColor.equals("brown")) {

			clearText = CalcColor.BROWN.getValueClearText();

		} else if (clearTextColor.equals("orange")) {

			clearText = CalcColor.ORANGE.getValueClearText();

		} else if (clearTextColor.equals("pink")) {

			clearText = CalcColor.PINK.getValueClearText();

		} else if (clearTextColor.equals("lightgreen")) {

			// With no else branch, an unknown name keeps the earlier clearText value.
			clearText = CalcColor.LIGHTGREEN.getValueClearText();

		}

	}

	/**
	 * Setting button. Button is corner radius
	 */
	public static StateListDrawable getButton() {

		// The preferences are read on every call rather than cached, so a changed radius or border
		// takes effect on the next drawable built.
		SharedPreferences sharedPreferences  = PreferenceManager.getDefaultSharedPreferences(App.getContext());

		// The stored value is used directly as the corner radius in pixels, and the default of 0
		// gives square corners.
		int radius = sharedPreferences.getInt("corner_radius", 0 );
		AppCalcLog.d("radius:" + radius );
		// The stored value is divided by 10 with integer division to get the stroke width in
		// pixels. For example, 25 gives 2, and values below 10 give 0, which means no visible
		// stroke.
		int border = sharedPreferences.getInt("border", 0 ) / 10;
		AppCalcLog.d("border:" + border );
		// The default of 100 gives a 10-pixel stroke while the button is pressed.
		int borderTouch = sharedPreferences.getInt("border_touch",100  ) / 10;
		AppCalcLog.d("borderTouch:" + borderTouch );

		GradientDrawable drawableBefore;

		drawableBefore = new GradientDrawable();
		// In the normal state, the edge color draws the outline and the button color fills the
		// shape.
		drawableBefore.setStroke(border,Color.parseColor(backgroundButtonEdge));
		drawableBefore.setCornerRadius(radius);
		drawableBefore.setColor(Color.parseColor(backgroundButton));	// 普段の背景色

		GradientDrawable drawableAfter = new GradientDrawable();
		// The pressed state swaps the two colors: the button color draws a thicker outline and the
		// edge color fills the shape, so a touch looks inverted.
		drawableAfter.setStroke(borderTouch,Color.parseColor(backgroundButton));
		drawableAfter.setCornerRadius(radius);
		drawableAfter.setColor(Color.parseColor(backgroundButtonEdge));	// タッチされたときの背景色

		// Each call returns new drawable objects, so each view that calls this gets its own
		// instance.
		StateListDrawable sld = new StateListDrawable();

		// StateListDrawable uses the first state set that matches. The negated state_pressed entry
		// matches whenever the view is not pressed, and the second entry matches while it is
		// pressed.
		sld.addState(new int[] {-android.R.attr.state_pressed}, drawableBefore);
		sld.addState(new int[] {android.R.attr.state_pressed}, drawableAfter);

		return sld;

	}

	/**
	 * Setting button. Button is corner rudius and setting background.
	 */
	public static StateListDrawable getButtonEdgeState() {

		// Returns the mirror image of getButton: at rest the edge color fills the shape with a
		// button-colored outline.
		SharedPreferences sharedPreferences  = PreferenceManager.getDefaultSharedPreferences(App.getContext());

		int radius = sharedPreferences.getInt("corner_radius", 0 );
		AppCalcLog.d("radius:" + radius );
		int border = sharedPreferences.getInt("border", 0 ) / 10;
		AppCalcLog.d("border:" + border );
		int borderTouch = sharedPreferences.getInt("border_touch",100  ) / 10;
		AppCalcLog.d("borderTouch:" + borderTouch );

		GradientDrawable drawableBefore;

		drawableBefore = new GradientDrawable();
		drawableBefore.setStroke(border,Color.parseColor(backgroundButton));
		drawableBefore.setCornerRadius(radius);
		drawableBefore.setColor(Color.parseColor(backgroundButtonEdge));	// 普段の背景色

		GradientDrawable drawableAfter = new GradientDrawable();
		// When pressed, the shape is filled with the button color and outlined in the edge color,
		// reversing the resting look.
		drawableAfter.setStroke(borderTouch,Color.parseColor(backgroundButtonEdge));
		drawableAfter.setCornerRadius(radius);
		drawableAfter.setColor(Color.parseColor(backgroundButton));	// タッチされたときの背景色

		StateListDrawable sld = new StateListDrawable();

		sld.addState(new int[] {-android.R.attr.state_pressed}, drawableBefore);
		sld.addState(new int[] {android.R.attr.state_pressed}, drawableAfter);

		return sld;

	}

	/**
	 * Setting button. Button is corner rudius and setting background.
	 */
	public static StateListDrawable getButtonLoopView() {

		// Same as getButton but uses backgroundButtonLoopView as the resting fill, so
		// setBackgroundColor must also have set that field.
		SharedPreferences sharedPreferences  = PreferenceManager.getDefaultSharedPreferences(App.getContext());

		int radius = sharedPreferences.getInt("corner_radius", 0 );
		AppCalcLog.d("radius:" + radius );
		int border = sharedPreferences.getInt("border", 0 ) / 10;
		AppCalcLog.d("border:" + border );
		int borderTouch = sharedPreferences.getInt("border_touch",100  ) / 10;
		AppCalcLog.d("borderTouch:" + borderTouch );

		GradientDrawable drawableBefore;

		drawableBefore = new GradientDrawable();
		drawableBefore.setStroke(border,Color.parseColor(backgroundButton));
		drawableBefore.setCornerRadius(radius);
		drawableBefore.setColor(Color.parseColor(backgroundButtonLoopView));	// 普段の背景色

		GradientDrawable drawableAfter = new GradientDrawable();
		// When pressed, the loop-view color draws the outline and the button color fills the
		// shape.
		drawableAfter.setStroke(borderTouch,Color.parseColor(backgroundButtonLoopView));
		drawableAfter.setCornerRadius(radius);
		drawableAfter.setColor(Color.parseColor(backgroundButton));	// タッチされたときの背景色

		StateListDrawable sld = new StateListDrawable();

		sld.addState(new int[] {-android.R.attr.state_pressed}, drawableBefore);
		sld.addState(new int[] {android.R.attr.state_pressed}, drawableAfter);

		return sld;

	}
}
