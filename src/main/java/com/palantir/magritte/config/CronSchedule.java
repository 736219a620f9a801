/*
 * Wraps a cron expression that must not be blank and is written to JSON as a bare string. It
 * builds a quartz2 timer URI from that expression.
 */
package com.palantir.magritte.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

@Value.Immutable
public abstract class CronSchedule {
    @JsonValue
    @Value.Parameter
    public abstract String cronExpression();

    @Value.Check
    protected void check() {
        // Runs when ImmutableCronSchedule.of or its builder creates an instance, so a blank value
        // from JSON fails at deserialization.
        Validate.notBlank(cronExpression(), "Cron schedule must not be blank");
    }

    @JsonCreator
    public static CronSchedule cronSchedule(String cronSchedule) {
        return ImmutableCronSchedule.of(cronSchedule);
    }

    public String createQuartz2Uri(String timerUniqueName) {
        return "quartz2://" + timerUniqueName + "?cron=" + cronExpression();
    }
}
