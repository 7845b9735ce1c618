package cc.inc.calculator.voice;

/**
 * The colours that the settings offer, as strings for Color.parseColor. As a background a colour
 * also gives the shades of its keys: the digit keys, the operator keys (edge) and the keys on the
 * memory, tax and rate pages (loop view); a pressed key swaps two of them.
 */
public enum CalcColor {
    WHITE("#FFFFFF", "#E0E0E0", "#BDBDBD", "#D0D0D0", "#000000"),
    BLACK("#000000", "#303030", "#505050", "#404040", "#FFFFFF"),
    RED("#F44336", "#C62828", "#8E1B1B", "#A52222", "#FFFFFF"),
    BLUE("#2196F3", "#1565C0", "#0D3C75", "#11508F", "#FFFFFF"),
    GREEN("#4CAF50", "#2E7D32", "#1B4D1E", "#246428", "#FFFFFF"),
    YELLOW("#FFEB3B", "#FBC02D", "#C79100", "#E0A800", "#000000"),
    GRAY("#9E9E9E", "#757575", "#4F4F4F", "#616161", "#FFFFFF"),
    CYAN("#00BCD4", "#00838F", "#005662", "#006D78", "#FFFFFF"),
    MAGENTA("#E91E63", "#AD1457", "#78002E", "#930C43", "#FFFFFF"),
    MOSSGREEN("#8A9A5B", "#6B7845", "#4A5430", "#5A663A", "#FFFFFF"),
    BROWN("#795548", "#5D4037", "#3E2723", "#4E342E", "#FFFFFF"),
    ORANGE("#FF9800", "#EF6C00", "#B53D00", "#D35400", "#000000"),
    PINK("#F8BBD0", "#F48FB1", "#EC407A", "#F06292", "#000000"),
    LIGHTGREEN("#AED581", "#8BC34A", "#558B2F", "#689F38", "#000000");

    private final String color;
    private final String button;
    private final String buttonEdge;
    private final String loopView;
    private final String backgroundText;

    CalcColor(String color, String button, String buttonEdge, String loopView, String backgroundText) {
        this.color = color;
        this.button = button;
        this.buttonEdge = buttonEdge;
        this.loopView = loopView;
        this.backgroundText = backgroundText;
    }

    public String getValueBackground() {
        return color;
    }

    public String getValueBackgroundButton() {
        return button;
    }

    public String getValueBackgroundButtonEdge() {
        return buttonEdge;
    }

    public String getValueBackgroundLoopView() {
        return loopView;
    }

    /**
     * A text colour that reads on this background.
     */
    public String getValueBackgroundText() {
        return backgroundText;
    }

    public String getValueText() {
        return color;
    }

    public String getValueClearText() {
        return color;
    }
}
