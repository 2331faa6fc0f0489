/*
 * Holds one shared border colour, a slightly brighter grey.
 */
package it.caen.cosmichunter.view;

import java.awt.Color;

/**
 * Skinning constants.
 */
public interface Skin {

    Color BORDER_COLOR = Color.gray.brighter();
}
