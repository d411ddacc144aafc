/*
 * Mutable holder pairing a graph menu string with its values string.
 */
package com.cyvavex.dynamicfeedback.model;

public class GraphMenuDetails {

    /**
     * Both fields are package-private and null until set, so code in the same package may read or
     * write them directly.
     */
    String graph_menu, graph_values;

    public String getGraph_menu() {
        return graph_menu;
    }

    public void setGraph_menu(String graph_menu) {
        this.graph_menu = graph_menu;
    }

    public String getGraph_values() {
        return graph_values;
    }

    public void setGraph_values(String graph_values) {
        this.graph_values = graph_values;
    }
}
