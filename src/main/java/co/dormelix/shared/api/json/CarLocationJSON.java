/*
 * Maps one entry of a nearby-cars answer: the owner's user id, the car's position and distance,
 * its model, type and picture, and whether it is free, on top of the inherited id and audit times.
 * Every field is boxed, so a key the server leaves out reads as null. Under NON_NULL, such a key
 * is also left out again when the object is written.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An available car near a point (APIConstants.Car.JSON); distance is in km from that point.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class CarLocationJSON extends AuditBaseJSON
{
    @JsonProperty( "user_id" )
    private Long userId;

    private Double lat;
    private Double lng;
    private Double distance;

    @JsonProperty( "car_model" )
    private String carModel;

    @JsonProperty( "car_type" )
    private String carType;

    @JsonProperty( "car_image" )
    private String carImage;

    /**
     * Boolean rather than boolean, so an answer without this key reads as null, not false;
     * anything unboxing it must check for null first.
     */
    private Boolean available;

    public Long getUserId() { return userId; }
    public void setUserId( Long userId ) { this.userId = userId; }

    public Double getLat() { return lat; }
    public void setLat( Double lat ) { this.lat = lat; }

    public Double getLng() { return lng; }
    public void setLng( Double lng ) { this.lng = lng; }

    public Double getDistance() { return distance; }
    public void setDistance( Double distance ) { this.distance = distance; }

    public String getCarModel() { return carModel; }
    public void setCarModel( String carModel ) { this.carModel = carModel; }

    public String getCarType() { return carType; }
    public void setCarType( String carType ) { this.carType = carType; }

    public String getCarImage() { return carImage; }
    public void setCarImage( String carImage ) { this.carImage = carImage; }

    public Boolean getAvailable() { return available; }
    public void setAvailable( Boolean available ) { this.available = available; }
}
