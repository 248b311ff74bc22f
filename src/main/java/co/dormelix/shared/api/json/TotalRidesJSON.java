/*
 * Holds per-user ride statistics as daily and weekly counts of accepted, canceled, finished and
 * missed rides. There are no setters. Each field is bound to its JSON key by @JsonProperty, which
 * lets Jackson fill the package-private fields directly.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields are primitive ints and can never be null, so NON_NULL omits none of them. A missing
 * key reads back as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TotalRidesJSON {

    @JsonProperty("dailyAccepted")
    int dailyAccepted;

    @JsonProperty("weeklyAccepted")
    int weeklyAccepted;

    @JsonProperty("dailyCanceled")
    int dailyCanceled;

    @JsonProperty("weeklyCanceled")
    int weeklyCanceled;

    @JsonProperty("dailyFinished")
    int dailyFinished;

    @JsonProperty("weeklyFinished")
    int weeklyFinished;

    @JsonProperty("dailyMissed")
    int dailyMissed;

    @JsonProperty("weeklyMissed")
    int weeklyMissed;

    public int getDailyFinished() {
        return dailyFinished;
    }

    public int getWeeklyFinished() {
        return weeklyFinished;
    }
    public int getDailyMissed() {
        return dailyMissed;
    }
    public int getWeeklyMissed() {
        return weeklyMissed;
    }
    public int getDailyAccepted() {
        return dailyAccepted;
    }
    public int getWeeklyAccepted() {
        return weeklyAccepted;
    }
    public int getDailyCanceled() {
        return dailyCanceled;
    }
    public int getWeeklyCanceled() {
        return weeklyCanceled;
    }
}
