/*
 * Immutable holder of four int values (an index, an icon, a text and a realtext value), fixed at
 * construction and read through getters.
 */
package neuron.solutions.pk.treetsniper.features.o.adapter;

public class StateData {
    private final int index, icon, text, realtext;

    public StateData(int index, int icon, int text, int realtext) {
        this.index = index;
        this.icon = icon;
        this.text = text;
        this.realtext = realtext;
    }

    public int getIndex() {
        return index;
    }

    public int getText() {
        return text;
    }
    public int getRealText() {
        return realtext;
    }

    public int getIcon() {
        return icon;
    }

}
