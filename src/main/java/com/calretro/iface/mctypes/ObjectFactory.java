/*
 * JAXB registry that lets the XML binding create each request and response type of the media
 * service, including the nested MediaQueryRequest.Options and CreateMediaRequest.Coercion types.
 * Every factory method returns a new empty instance for the unmarshaller or the caller to fill.
 */
package com.calretro.iface.mctypes;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The XmlRegistry annotation is what makes JAXB look in this class for the factory methods of this
 * package.
 */
@XmlRegistry
public class ObjectFactory {
	public ObjectFactory() {
	}

	public MediaQueryRequest createMediaQueryRequest() {
		return new MediaQueryRequest();
	}

	public CreateMediaRequest createCreateMediaRequest() {
		return new CreateMediaRequest();
	}

	public ProgressInfoResponse createProgressInfoResponse() {
		return new ProgressInfoResponse();
	}

	public CreateMediaResponse createCreateMediaResponse() {
		return new CreateMediaResponse();
	}

	public MediaQueryRequest.Options createMediaQueryRequestOptions() {
		return new MediaQueryRequest.Options();
	}

	public DeleteMediaRequest createDeleteMediaRequest() {
		return new DeleteMediaRequest();
	}

	public MediaQueryResponse createMediaQueryResponse() {
		return new MediaQueryResponse();
	}

	public MediaInfoResponse createMediaInfoResponse() {
		return new MediaInfoResponse();
	}

	public MediaInfoRequest createMediaInfoRequest() {
		return new MediaInfoRequest();
	}

	public ProgressInfoRequest createProgressInfoRequest() {
		return new ProgressInfoRequest();
	}

	public DeleteMediaResponse createDeleteMediaResponse() {
		return new DeleteMediaResponse();
	}

	public CreateMediaRequest.Coercion createCreateMediaRequestCoercion() {
		return new CreateMediaRequest.Coercion();
	}
}
