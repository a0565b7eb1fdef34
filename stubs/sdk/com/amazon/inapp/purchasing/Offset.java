package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon In-App Purchasing's Offset: where purchase updates resume, kept as text.
 */
public class Offset {
    public static final Offset BEGINNING = new Offset("BEGINNING");

    private String mValue;

    private Offset(String aValue) {
        mValue = aValue;
    }

    public static Offset fromString(String aValue) {
        return BEGINNING.mValue.equals(aValue) ? BEGINNING : new Offset(aValue);
    }

    @Override
    public String toString() {
        return mValue;
    }
}
