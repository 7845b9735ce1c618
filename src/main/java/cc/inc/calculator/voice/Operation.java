/*
 * Defines the four arithmetic operators as enum constants. Each constant supplies its BigDecimal
 * calculation, a display character taken from Constant, and a plain ASCII character for CSV
 * output. PLUS, MINUS and TIMES return exact BigDecimal results. DIVIDE reads its scale and
 * rounding mode from the default shared preferences on every call, so a changed setting applies to
 * the next division.
 */
package cc.inc.calculator.voice;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigDecimal;

public enum Operation {

	PLUS {
		BigDecimal eval(final BigDecimal x, final BigDecimal y) {
			return x.add(y);
		};

		char getValue() {
			return Constant.PLUS;
		};

		char getValueCsv() {
			return '+';
		}
	}, MINUS {
		BigDecimal eval(final BigDecimal x, final BigDecimal y) {
			return x.subtract(y);
		};

		char getValue() {
			return Constant.MINUS;
		};

		char getValueCsv() {
			return '-';
		}
	}, TIMES {
		BigDecimal eval(BigDecimal x, BigDecimal y) {

			AppCalcLog.d("TIMES: x,:" + x.toString());
			AppCalcLog.d("TIMES: b:" + y.toString());
			AppCalcLog.d("TIMES: x*y:" + x.multiply(y).toString());

			return x.multiply(y);

		};

		char getValue() {
			return Constant.TIMES;
		};

		char getValueCsv() {
			return '*';
		}
	}, DIVIDE {
		// Divides to a fixed number of decimal places. For 1 ÷ 3 with the defaults, scale 10 and
		// half-up rounding, the result is 0.3333333333, and with round_up it is 0.3333333334.
		BigDecimal eval(final BigDecimal x, final BigDecimal y) {

			/**
			 * Setting shared prefernece
			 */
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(App.getContext());

			/**
			 * setting scale(Arbitrary precision floatingpoint)LIST preference
			 */
			String numberOfDigitsUsingRoundString = sharedPreferences.getString(
					"number_of_digits_using_round_preference", "10");

			AppCalcLog.d(numberOfDigitsUsingRoundString);

			// A stored value that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			int numberOfDigitsUsingRound = Integer
					.valueOf(numberOfDigitsUsingRoundString);

			/**
			 * setting round LIST preference
			 */
			String howToRounding;
			// Any rounding preference other than the three handled below keeps ROUND_UNNECESSARY.
			// With that mode, divide throws ArithmeticException whenever the quotient needs
			// rounding at the chosen scale.
			int roundNumber = BigDecimal.ROUND_UNNECESSARY;

			/**
			 * Setting object for rounding LISTPREFERENCE
			 */
			howToRounding = sharedPreferences.getString(
					"how_to_rounding_preference", "round_half_up");
			AppCalcLog.d(howToRounding);

			if ("round_half_up".equals(howToRounding)) {
				roundNumber = BigDecimal.ROUND_HALF_UP;
			} else if ("round_down".equals(howToRounding)) {
				roundNumber = BigDecimal.ROUND_DOWN;
			} else if ("round_up".equals(howToRounding)) {
				roundNumber = BigDecimal.ROUND_UP;
			}

			// A zero divisor makes BigDecimal.divide throw ArithmeticException.
			return x.divide(y, numberOfDigitsUsingRound, roundNumber);

		};

		char getValue() {
			return Constant.DIVIDE;
		};

		char getValueCsv() {
			return '/';
		}
	};

	/**
	 * Each constant overrides these three methods, so a switch over the operator is not needed to
	 * evaluate it or print it.
	 */
	abstract BigDecimal eval(BigDecimal x, BigDecimal y);

	abstract char getValue();

	abstract char getValueCsv();
}
