package cc.inc.calculator.voice;

/**
 * Thrown when a CSV file cannot be read or written.
 */
public class CalcException extends Exception {
}
