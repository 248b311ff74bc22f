/*
 * Carries the server's answer about a drive acceptance: a flag and the user data attached to it.
 * Both fields are wrapper or object types, so an unset value stays null and NON_NULL leaves it out
 * of the JSON.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude( JsonInclude.Include.NON_NULL )
public class AcceptedDriveJSON
{
    private Boolean accepted;
    private UserJSON data;

    public Boolean getAccepted()
    {
        return accepted;
    }

    public void setAccepted( Boolean accepted )
    {
        this.accepted = accepted;
    }

    public UserJSON getData()
    {
        return data;
    }

    public void setData( UserJSON data )
    {
        this.data = data;
    }
}
