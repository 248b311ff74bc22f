/*
 * Maps one drive as the server reports it, from the request through acceptance, arrival and finish
 * or cancel, on top of the inherited id and audit times. Snake_case keys are mapped by annotation,
 * and the remaining fields use their Java names as keys. Every field is boxed, so a key the server
 * omits reads as null and is dropped again on writing under NON_NULL. The class only carries data:
 * nothing here checks which progress flags may be set together.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A drive's state (APIConstants.Drive.JSON): who asked for it, who drives it and how far it got.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class DriveJSON extends AuditBaseJSON
{
    @JsonProperty( "user_id" )
    private Long userId;

    @JsonProperty( "driver_id" )
    private Long driverId;

    private Double lat;
    private Double lng;
    private String location;
    private String destination;
    private Double destinationLat;
    private Double destinationLng;

    /**
     * A single string as sent; this class does not split it into separate codes.
     */
    @JsonProperty( "promo_codes" )
    private String promoCodes;

    /**
     * Four separate flags rather than one status, each possibly null when omitted, so a null here
     * is not the same as false and callers must check before unboxing.
     */
    private Boolean accepted;
    private Boolean arrived;
    private Boolean canceled;
    private Boolean finished;

    /**
     * Kept as the server's text; nothing here parses it or checks its format, and the same holds
     * for finished_at.
     */
    @JsonProperty( "started_at" )
    private String startedAt;

    @JsonProperty( "finished_at" )
    private String finishedAt;

    private Double distance;

    @JsonProperty( "cancel_reason" )
    private String cancelReason;

    public Long getUserId() { return userId; }
    public void setUserId( Long userId ) { this.userId = userId; }

    public Long getDriverId() { return driverId; }
    public void setDriverId( Long driverId ) { this.driverId = driverId; }

    public Double getLat() { return lat; }
    public void setLat( Double lat ) { this.lat = lat; }

    public Double getLng() { return lng; }
    public void setLng( Double lng ) { this.lng = lng; }

    public String getLocation() { return location; }
    public void setLocation( String location ) { this.location = location; }

    public String getDestination() { return destination; }
    public void setDestination( String destination ) { this.destination = destination; }

    public Double getDestinationLat() { return destinationLat; }
    public void setDestinationLat( Double destinationLat ) { this.destinationLat = destinationLat; }

    public Double getDestinationLng() { return destinationLng; }
    public void setDestinationLng( Double destinationLng ) { this.destinationLng = destinationLng; }

    public String getPromoCodes() { return promoCodes; }
    public void setPromoCodes( String promoCodes ) { this.promoCodes = promoCodes; }

    public Boolean getAccepted() { return accepted; }
    public void setAccepted( Boolean accepted ) { this.accepted = accepted; }

    public Boolean getArrived() { return arrived; }
    public void setArrived( Boolean arrived ) { this.arrived = arrived; }

    public Boolean getCanceled() { return canceled; }
    public void setCanceled( Boolean canceled ) { this.canceled = canceled; }

    public Boolean getFinished() { return finished; }
    public void setFinished( Boolean finished ) { this.finished = finished; }

    public String getStartedAt() { return startedAt; }
    public void setStartedAt( String startedAt ) { this.startedAt = startedAt; }

    public String getFinishedAt() { return finishedAt; }
    public void setFinishedAt( String finishedAt ) { this.finishedAt = finishedAt; }

    public Double getDistance() { return distance; }
    public void setDistance( Double distance ) { this.distance = distance; }

    public String getCancelReason() { return cancelReason; }
    public void setCancelReason( String cancelReason ) { this.cancelReason = cancelReason; }
}
