/*
 * Wraps a success flag around a nested UserJSON, which Jackson fills from the data object of the
 * answer. With NON_NULL, an unset data or success is left out when written.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Whether a call succeeded, with the user it changed as data.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class SuccessUserJSON
{
    private Boolean success;
    private UserJSON data;

    public Boolean getSuccess() { return success; }
    public void setSuccess( Boolean success ) { this.success = success; }

    public UserJSON getData() { return data; }
    public void setData( UserJSON data ) { this.data = data; }
}
