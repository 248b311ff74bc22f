/*
 * Holds the address the server returns for an uploaded picture as plain text; when unset, NON_NULL
 * keeps the key out of written JSON.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Where the server keeps an uploaded picture (APIConstants.User.Image.JSON).
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class ImageJSON
{
    private String url;

    public String getUrl() { return url; }
    public void setUrl( String url ) { this.url = url; }
}
