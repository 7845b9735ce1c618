package cc.inc.calculator.voice;

/**
 * The keys that add to the number being typed; getValue is the digit Display pushes on its stack.
 */
public enum Number {
    ZERO("0"), ONE("1"), TWO("2"), THREE("3"), FOUR("4"), FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8"), NINE("9"),
    DOUBLE_ZERO("0"), COMMA(".");

    private final String value;

    Number(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
