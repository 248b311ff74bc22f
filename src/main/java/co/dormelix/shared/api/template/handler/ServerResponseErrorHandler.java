/*
 * Decides which HTTP responses count as errors for RestJsonTemplate and only logs them: hasError
 * flags 4xx and 5xx statuses through RestAPIUtil.isError, and handleError writes status code and
 * text to the error log.
 */
package co.dormelix.shared.api.template.handler;

import co.dormelix.shared.api.util.RestAPIUtil;
import co.dormelix.shared.util.LogUtil;

import java.io.IOException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * A {@link org.springframework.web.client.ResponseErrorHandler}
 * implementation which treats client and server error status codes as errors
 * and only logs them.
 * 
 */
public class ServerResponseErrorHandler implements ResponseErrorHandler {
	private static final String TAG = LogUtil
			.makeLogTag("ServerResponseErrorHandler");

	@Override
	public void handleError(ClientHttpResponse response)
			throws IOException {
		// No exception is thrown, so RestTemplate goes on to extract the response body even for a
		// 4xx or 5xx status.
		LogUtil.LOGE(TAG, "Rest API response error - status code: " + response.getStatusCode()+ " status text: " +response.getStatusText());
	}

	@Override
	public boolean hasError(ClientHttpResponse response) throws IOException {
		return RestAPIUtil.isError(response.getStatusCode());
	}

}
