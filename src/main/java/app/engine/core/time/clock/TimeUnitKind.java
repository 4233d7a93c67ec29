/*
 * The clock units tracked; their names double as field names.
 */
package app.engine.core.time.clock;

public enum TimeUnitKind {
    SECOND, MINUTE, HOUR_0_23
}
