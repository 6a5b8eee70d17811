package com.daltaro.model;

/**
 * Template menus.
 */
public class Menu extends Entity {
    private static final long serialVersionUID = 1L;

    /**
     * A menu entry: its identifier (e.g. "Accessory Settings") and the screen it leads to.
     */
    public static class MenuItem extends Entity {
        private static final long serialVersionUID = 1L;

        private String identifier;
        private Screen destination;

        public String getIdentifier() {
            return identifier;
        }

        public Screen getDestination() {
            return destination;
        }
    }
}
