/*
 * Holds the id and the created and updated times that the stored-object JSON classes inherit, so
 * each subclass declares only its own fields. Jackson maps the two times from snake_case keys and
 * keeps them as the server's text. The class-level NON_NULL rule drops any of the three that is
 * unset when an object is written.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id and audit times that every stored object carries (APIConstants.JSONAuditBase).
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
public class AuditBaseJSON
{
    private Long id;

    @JsonProperty( "created_at" )
    private String createdAt;

    @JsonProperty( "updated_at" )
    private String updatedAt;

    public Long getId()
    {
        return id;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt( String createdAt )
    {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt()
    {
        return updatedAt;
    }

    public void setUpdatedAt( String updatedAt )
    {
        this.updatedAt = updatedAt;
    }
}
