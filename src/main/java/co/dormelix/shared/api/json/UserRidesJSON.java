/*
 * Maps one ride from a passenger's history, with the driver's first name and picture, a map image,
 * the price and its currency. Four Java names differ from the server's keys: date, destination,
 * name and map are read from finished_at, final_destination_address, driver_firstName and
 * image_map. So the JSON keys stay as they are if the fields are renamed.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ride in a passenger's history (APIConstants.UserRides.JSON), with the driver who drove it.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class UserRidesJSON
{
    private String location;
    /**
     * Kept as the server's text; nothing here limits it to a set of values.
     */
    private String status;

    @JsonProperty( "finished_at" )
    private String date;

    /**
     * Boxed, unlike the primitive price of RidesJSON, so a ride without a price reads as null and
     * anything formatting it must check first.
     */
    private Double price;

    @JsonProperty( "final_destination_address" )
    private String destination;

    @JsonProperty( "driver_firstName" )
    private String name;

    @JsonProperty( "image_map" )
    private String map;

    @JsonProperty( "driver_image" )
    private String driverImage;

    private String currency;

    public String getLocation() { return location; }
    public void setLocation( String location ) { this.location = location; }

    public String getStatus() { return status; }
    public void setStatus( String status ) { this.status = status; }

    public String getDate() { return date; }
    public void setDate( String date ) { this.date = date; }

    public Double getPrice() { return price; }
    public void setPrice( Double price ) { this.price = price; }

    public String getDestination() { return destination; }
    public void setDestination( String destination ) { this.destination = destination; }

    public String getName() { return name; }
    public void setName( String name ) { this.name = name; }

    public String getMap() { return map; }
    public void setMap( String map ) { this.map = map; }

    public String getDriverImage() { return driverImage; }
    public void setDriverImage( String driverImage ) { this.driverImage = driverImage; }

    public String getCurrency() { return currency; }
    public void setCurrency( String currency ) { this.currency = currency; }
}
