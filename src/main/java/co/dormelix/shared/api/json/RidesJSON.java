/*
 * Maps one ride of a driver's history to the fields a rides list shows. Two Java names differ from
 * their JSON keys: date is read from finished_at and destination from final_destination_address.
 * Because of this, renaming the fields does not change the wire format.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One finished ride of a driver (APIConstants.Rides.JSON). The date is the finish time, as
 * "yyyy-MM-dd HH:mm:ss".
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class RidesJSON
{
    @JsonProperty( "finished_at" )
    private String date;

    private String location;

    @JsonProperty( "final_destination_address" )
    private String destination;

    /**
     * A primitive double, unlike the boxed numbers of the other JSON classes: a missing price
     * reads as 0.0, and NON_NULL never drops it, so it is always written.
     */
    private double price;

    public String getDate()
    {
        return date;
    }

    public void setDate( String date )
    {
        this.date = date;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation( String location )
    {
        this.location = location;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination( String destination )
    {
        this.destination = destination;
    }

    public double getPrice()
    {
        return price;
    }

    public void setPrice( double price )
    {
        this.price = price;
    }
}
