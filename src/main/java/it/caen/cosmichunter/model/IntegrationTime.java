/*
 * Integration periods the detector supports, each pairing a display label with the short tag used
 * in device lines.
 */
package it.caen.cosmichunter.model;

import java.util.Objects;

public enum IntegrationTime {
    NO_INTEGRATION("No integration", "0m"),
    MINUTES_10("10 Minutes", "10m"),
    MINUTES_30("30 Minutes", "30m"),
    HOUR_1("1 Hour", "1h"),
    HOUR_2("2 Hours", "2h"),
    HOUR_4("4 Hours", "4h"),
    HOUR_6("6 Hours", "6h"),
    HOUR_12("12 Hours", "12h"),
    HOUR_18("18 Hours", "18h"),
    HOUR_24("24 Hours", "24h"),
    CONTINOUS("Continous Dump", "DMP");
    
    private final String label;
    private final String tag;
    
    private IntegrationTime(String label, String tag) {
        this.label = label;
        this.tag = tag;
    }
    
    /**
     * Linear scan with exact, case-sensitive matching against every tag. A null or unknown tag,
     * for example "5m", matches nothing and throws IllegalArgumentException with that tag as the
     * message.
     */
    public static IntegrationTime ofTag(String tag) {
        for(IntegrationTime it : values()) {
            if(Objects.equals(it.getTag(), tag)) return it;
        }
        
        throw new IllegalArgumentException(tag);
    }
    
    public String getTag() {
        return tag;
    }
    
    /**
     * Returns the label, so Swing lists that render values with toString show "1 Hour" rather than
     * HOUR_1.
     */
    @Override
    public String toString() {
        return label;
    }
}
