/*
 * Lists the tile coincidence modes, each pairing a display label returned by toString with a short
 * tag that ofTag maps back to a mode.
 */
package it.caen.cosmichunter.model;

import java.util.Objects;

public enum CoincidenceMode {
  AB("Tile A and Tile B - Double Tile Coincidence", "A-B"),
  A("A - Single Tile Coincidence", "-A-"),
  B("B - Single Tile Coincidence", "-B-"),
  C("C - Single Tile Coincidence", "-C-"),
  AC("Tile A and Tile C - Double Tile Coincidence", "A-C"),
  BC("Tile B and Tile C - Double Tile Coincidence", "C-B"),
  ABC("Tile A, Tile B and Tile C - Triple Tile Coincidence", "ABC");

  private final String label;

  private final String tag;

  CoincidenceMode(String label, String tag) {
    this.label = label;
    this.tag = tag;
  }

  /**
   * Exact, case-sensitive match; an unknown or null tag throws IllegalArgumentException, and BC's
   * tag is "C-B", so "B-C" fails.
   */
  public static CoincidenceMode ofTag(String tag) {
    for (var mode : values()) {
      if (Objects.equals(mode.getTag(), tag)) {
        return mode;
      }
    }

    throw new IllegalArgumentException(tag);
  }

  public String getTag() {
    return tag;
  }

  @Override
  public String toString() {
    return label;
  }
}
