/*
 * Maps a user record on top of the inherited id and audit times: names, contact details, car
 * details and pictures. The same class reads three kinds of answer, so any field may be null. A
 * plain profile, a login or register answer carrying access_token, and a refused call carrying
 * error can be told apart only by which fields are non-null. Keys are the Java names except where
 * @JsonProperty maps a snake_case key.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user as the server gives it (APIConstants.User.JSON). A login or register answer adds the
 * access token; a refused call gives only error.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class UserJSON extends AuditBaseJSON
{
    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    @JsonProperty( "car_model" )
    private String carModel;

    private String plates;
    private String image;

    @JsonProperty( "car_image" )
    private String carImage;

    @JsonProperty( "access_token" )
    private String accessToken;

    private String error;

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName( String firstName )
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName( String lastName )
    {
        this.lastName = lastName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail( String email )
    {
        this.email = email;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone( String phone )
    {
        this.phone = phone;
    }

    public String getCarModel()
    {
        return carModel;
    }

    public void setCarModel( String carModel )
    {
        this.carModel = carModel;
    }

    public String getPlates()
    {
        return plates;
    }

    public void setPlates( String plates )
    {
        this.plates = plates;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage( String image )
    {
        this.image = image;
    }

    public String getCarImage()
    {
        return carImage;
    }

    public void setCarImage( String carImage )
    {
        this.carImage = carImage;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken( String accessToken )
    {
        this.accessToken = accessToken;
    }

    public String getError()
    {
        return error;
    }

    public void setError( String error )
    {
        this.error = error;
    }
}
