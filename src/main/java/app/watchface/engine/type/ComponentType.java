/*
 * Maps each hand type to a dial angle; the types that name two units add a share of the smaller
 * unit, so the hand sweeps instead of jumping.
 */
package app.watchface.engine.type;

import java.time.ZonedDateTime;

/**
 * What a layer of the face is: one of the analog hands, or any other component.
 */
public enum ComponentType {
    ANALOG_HANDS_HOUR, ANALOG_HANDS_HOUR_MIN, ANALOG_HANDS_MIN, ANALOG_HANDS_MIN_SEC, ANALOG_HANDS_SEC,
    ANALOG_HANDS_SEC_MSEC, OTHER;

    /** The angle of a hand of this type at that time, in degrees clockwise from 12. */
    public float angle(ZonedDateTime time) {
        switch (this) {
            case ANALOG_HANDS_HOUR:
                // hour % 12 folds 12 to 23 onto the dial, so 14:00 gives 60 degrees.
                return 30f * (time.getHour() % 12);
            case ANALOG_HANDS_HOUR_MIN:
                // At 14:30 this gives 60 + 15 = 75 degrees.
                return 30f * (time.getHour() % 12) + 0.5f * time.getMinute();
            case ANALOG_HANDS_MIN:
                return 6f * time.getMinute();
            case ANALOG_HANDS_MIN_SEC:
                return 6f * time.getMinute() + 0.1f * time.getSecond();
            case ANALOG_HANDS_SEC:
                return 6f * time.getSecond();
            case ANALOG_HANDS_SEC_MSEC:
                // Whole milliseconds add at most 0.006 * 999 ≈ 5.99 degrees, just short of the 6
                // degrees of the next second.
                return 6f * time.getSecond() + 0.006f * (time.getNano() / 1_000_000);
            default:
                return 0;
        }
    }
}
