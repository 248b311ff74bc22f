package co.dormelix.shared.api.template;

import co.dormelix.shared.api.template.handler.ServerResponseErrorHandler;
import co.dormelix.shared.api.util.ObjectMapperUtil;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Class RestJsonTemplate for the REST API implementation. <br>
 * Extends {@link org.springframework.web.client.RestTemplate} to provide a more
 * convinient initialization in a general way.
 * <p>
 * A shared instance is available as {@link #INSTANCE}.
 * </p>
 * <p>
 * NOTE: As the name indicates, this class handles Json content!
 * <ul>
 * Features:
 * <li>Sets the shared object mapper on the Jackson converter
 * <li>Adds error handler
 * <li>Adds HTTP components request factory
 * </ul>
 * </p>
 */
public class RestJsonTemplate extends RestTemplate {
	
	/**
	 * Created when the class loads, so every caller shares one request factory, converter setup
	 * and error handler. Changes made to it later apply to all users.
	 */
	public static final RestJsonTemplate INSTANCE = new RestJsonTemplate();	
	
	// ============================== CONSTRUCTOR ============================ //
	
    public RestJsonTemplate() {
    	// true registers the default message converters, the Jackson one among them
    	super(true);
    	
    	// Requests go through Apache HttpComponents instead of Spring's default JDK connection
    	// factory.
    	setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    	
    	// 5 ==> MappingJackson2HttpMessageConverter
    	((MappingJackson2HttpMessageConverter) getMessageConverters().get(5)).setObjectMapper(ObjectMapperUtil.getObjectMapper());
    	// With this handler, 4xx and 5xx responses do not throw, so exchange goes on to read the
    	// response body.
    	setErrorHandler(new ServerResponseErrorHandler());
    }

}
