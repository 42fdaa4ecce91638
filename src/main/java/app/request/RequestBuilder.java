package app.request;

/**
 * Fixes the self type to this class, so chained calls keep returning RequestBuilder.
 */
public final class RequestBuilder<TranscodeType> extends BaseRequestBuilder<RequestBuilder<TranscodeType>, TranscodeType> {

}
