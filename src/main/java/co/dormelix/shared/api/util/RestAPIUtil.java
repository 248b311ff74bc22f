package co.dormelix.shared.api.util;

import co.dormelix.shared.api.template.RestJsonTemplate;
import co.dormelix.shared.util.AuthTokenUtil;

import java.net.URI;

import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Class RestAPIUtil for the REST API implementation. <br>
 * Provides helpers to build authorized HTTP entities and to perform requests
 * through {@link co.dormelix.shared.api.template.RestJsonTemplate#INSTANCE}.
 * 
 */
public class RestAPIUtil {
	
	// ================= REQUEST UTILITY METHODS ================== //
	
	/**
	 * Returns HTTP entity headers.
	 *
	 * @return {@link org.springframework.http.HttpHeaders} HTTP entity headers.
	 */
    private static HttpHeaders getInitHeadersWithAuth() {
	  HttpHeaders headers = new HttpHeaders();
	  // Every entity built below starts from these headers, with the Authorization value taken
	  // from AuthTokenUtil.
	  headers.setAuthorization(new HttpAuthentication() {
          @Override
          public String getHeaderValue() {
              return AuthTokenUtil.getAuthToken();
          }
      });
	  return headers;
    }
	
	/**
	 * Returns the header to perform secured request (GET, POST, PUT, DELETE etc).
	 * 
	 * @return {@link org.springframework.http.HttpEntity} the generic HTTP entity
	 *         with headers.
	 */
    public static HttpEntity getHttpEntity() {
        // Entities built here carry the placeholder body from getJSONHttpEntity, including those
        // used for GET.
        return getJSONHttpEntity(null);
    }
    
    public static HttpEntity getJSONHttpEntity(final String json) {
        HttpHeaders headers = getInitHeadersWithAuth();
        // A null json becomes the literal placeholder body "headers". No content type is set, so
        // the message converters choose one.
        HttpEntity<String> entity = new HttpEntity<>(json == null ? "headers" : json, headers);
        return entity;
    }
    
    public static HttpEntity getFormDataHttpEntity(final MultiValueMap<String, Object> data) {
      HttpHeaders headers = getInitHeadersWithAuth();
      // A null map becomes an empty LinkedMultiValueMap, so the form converter always gets a
      // non-null body. The content type is left to the converter.
      HttpEntity<MultiValueMap<String, Object>> entity = new HttpEntity<>(data == null ? new LinkedMultiValueMap<String, Object>() : data, headers);
      return entity;
    }
    
    public static HttpEntity getMultipartFormDataHttpEntity(final MultiValueMap<String, Object> data) {
      HttpHeaders headers = getInitHeadersWithAuth();
      // Unlike getFormDataHttpEntity, this forces multipart as the content type.
      headers.setContentType(MediaType.MULTIPART_FORM_DATA);
      HttpEntity<MultiValueMap<String, Object>> entity = new HttpEntity<>(data == null ? new LinkedMultiValueMap<String, Object>() : data, headers);
      return entity;
    }
	
	// ===================== API METHODS ========================== //
	
  	/**
  	 * Create a GET request.
  	 * 
  	 * @param url
  	 *            {@link java.lang.String} the full URL string.
  	 * @param responseType
  	 *            {@link java.lang.Class} the return type class to handle as
  	 *            response content.
  	 * @return the parsed response object of type 'responseType'.
  	 */
    public static <T> T get(final String url, final Class<T> responseType) {
    	// The String URL is treated as a URI template, so braces in it are read as variables. The
    	// shared handler does not throw on 4xx or 5xx, so an error response also reaches the
    	// return.
    	ResponseEntity<T> response = RestJsonTemplate.INSTANCE.exchange(url, HttpMethod.GET, getHttpEntity(), responseType);
    	return response != null ? response.getBody() : null;
    }
    
    /**
     * With a URI, the template does not expand or re-encode the address.
     */
    public static <T> T get(final URI uri, final Class<T> responseType) {
        ResponseEntity<T> response = RestJsonTemplate.INSTANCE.exchange(uri, HttpMethod.GET, getHttpEntity(), responseType);
        return response != null ? response.getBody() : null;
    }
	
  	/**
  	 * Create a POST request.
  	 * 
  	 * @param url
  	 *            {@link java.lang.String} the full URL string.
  	 * @param formData
  	 *            {@link org.springframework.util.MultiValueMap} the form data
  	 *            to be attached to the POST request.
  	 * @param responseType
  	 *            {@link java.lang.Class} the return type class to handle as
  	 *            response content.
  	 * @return the parsed response object of type 'responseType'.
  	 */
    public static <T> T post(final String url, final MultiValueMap<String, Object> formData, final Class<T> responseType) {
    	ResponseEntity<T> response = RestJsonTemplate.INSTANCE.exchange(url, HttpMethod.POST, getFormDataHttpEntity(formData), responseType);
    	return response != null ? response.getBody() : null ;
    }
    
    public static <T> T postMultipartFormData(final String url, final MultiValueMap<String, Object> formData, final Class<T> responseType) {
      RestTemplate restTemplate = RestJsonTemplate.INSTANCE;
      // This replaces the request factory on the shared INSTANCE, so the new factory is used by
      // every later request made through it.
      restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
      ResponseEntity<T> response = restTemplate.exchange(url, HttpMethod.POST, getMultipartFormDataHttpEntity(formData), responseType);
      return response != null ? response.getBody() : null ;
    }
	
  	/**
  	 * Create a PUT request.
  	 * 
  	 * @param url
  	 *            {@link java.lang.String} the full URL string.
  	 * @param responseType
  	 *            {@link java.lang.Class} the return type class to handle as
  	 *            response content.
  	 * @return the parsed response object of type 'responseType'.
  	 */
    public static <T> T put(final String url, final Class<T> responseType) {
    	// Sends an empty form body, because getFormDataHttpEntity turns null into an empty map.
    	return put(url, null, responseType);
    }
  	   
   /**
  	 * Create a PUT request.
  	 * 
  	 * @param url
  	 *            {@link java.lang.String} the full URL string.
  	 * @param formData
  	 *            {@link org.springframework.util.MultiValueMap} the form data
  	 *            to be attached to the PUT request.
  	 * @param responseType
  	 *            {@link java.lang.Class} the return type class to handle as
  	 *            response content.
  	 * @return the parsed response object of type 'responseType'.
  	 */
    public static <T> T put(final String url, final MultiValueMap<String, Object> formData, final Class<T> responseType) {
    	ResponseEntity<T> response = RestJsonTemplate.INSTANCE.exchange(url, HttpMethod.PUT, getFormDataHttpEntity(formData), responseType);
    	return response != null ? response.getBody() : null;
    }
    
    /**
     * Indicates whether the given {@code HttpStatus} code is in the
     * series {@link org.springframework.http.HttpStatus.Series#CLIENT_ERROR} or
     * {@link org.springframework.http.HttpStatus.Series#SERVER_ERROR}.
     * @return {@code true} if this status code is a client or server error;
     * {@code false} otherwise
     */
    public static boolean isError(final HttpStatus status) {
    	// The status must not be null. Informational, success and redirect series all return
    	// false.
    	HttpStatus.Series series = status.series();
		return HttpStatus.Series.CLIENT_ERROR.equals(series)
				|| HttpStatus.Series.SERVER_ERROR.equals(series);
	}
    
}
