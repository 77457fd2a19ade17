package app.imageload;

/**
 * Final concrete builder that fixes the self type to itself.
 */
public final class ImageRequestBuilder<TranscodeType> extends BaseRequestBuilder<ImageRequestBuilder<TranscodeType>, TranscodeType> {
}
