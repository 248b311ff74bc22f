/*
 * Carries the success flag and a single string payload of a call's answer. Because data is always
 * a string, a caller that expects an id or a number must parse it itself.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Whether a call succeeded, and what it gives back, such as a new drive's id, a fare or a token.
 * success is a Boolean, so callers check it for null before unboxing.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class SuccessJSON
{
    private Boolean success;
    private String data;

    public Boolean getSuccess() { return success; }
    public void setSuccess( Boolean success ) { this.success = success; }

    public String getData() { return data; }
    public void setData( String data ) { this.data = data; }
}
