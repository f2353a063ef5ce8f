/*
 * Answers a study-information request by describing the series and objects of one study, plus the
 * attachments of its order. process checks the client, then looks the requested study UID up in
 * the worklist to read its source study. It collects the study's series and objects through
 * QuickViewImages and uses sopClass2Tag to sort each non-image object into a typed list by its SOP
 * class and file name. addAttachments then appends the non-DICOM attachments, keyed by the same
 * study UID. A failed worklist lookup, collection or number parse ends the request with a
 * permanent error instead of a partial result.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.GetStudyInfoRequest;
import com.calretro.iface.types.GetStudyInfoResponse;
import com.calretro.iface.types.StudyInfoAttDocumentType;
import com.calretro.iface.types.StudyInfoAttFrameType;
import com.calretro.iface.types.StudyInfoAttFramesType;
import com.calretro.iface.types.StudyInfoAttImageType;
import com.calretro.iface.types.StudyInfoContentType;
import com.calretro.iface.types.StudyInfoDicomType;
import com.calretro.iface.types.StudyInfoNonDicomType;
import com.calretro.iface.types.StudyInfoObjTypeImage;
import com.calretro.iface.types.StudyInfoObjTypeNonImage;
import com.calretro.iface.types.StudyInfoObjTypePdf;
import com.calretro.iface.types.StudyInfoObjTypeReport;
import com.calretro.iface.types.StudyInfoObjTypeUnknown;
import com.calretro.iface.types.StudyInfoObjectType;
import com.calretro.iface.types.StudyInfoSeriesType;
import com.calretro.iface.types.StudyInfoStudyType;
import com.calretro.pacs.common.interfaces.result.WorklistResult;

import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.AttachmentManager;
import imagemed.jsputil.AttachmentManager.Frame;
import imagemed.jsputil.AttachmentManager.SchedulerAttachment;
import imagemed.jsputil.AttachmentManager.TYPE;
import imagemed.jsputil.QuickViewImages;
import imagemed.jsputil.QuickViewImages.QuickViewImageObject;
import imagemed.jsputil.QuickViewImages.QuickViewNonImageObject;
import imagemed.jsputil.QuickViewImages.QuickViewObject;
import imagemed.jsputil.QuickViewImages.QuickViewReport;
import imagemed.jsputil.QuickViewImages.QuickViewSeries;
import imagemed.types.IMType;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance serves one request: the constructor keeps the request, and process builds the
 * GetStudyInfoResponse from it.
 */
public class GetStudyInfo extends WSOperation<GetStudyInfoResponse> {
	private static final Logger logger = LogManager.getLogger( "com.calretro.epws.studyinfo" );

	/**
	 * Besides the context passed to the base class, only its study UID is read.
	 */
	GetStudyInfoRequest m_request;


	/**
	 * Categories a non-image object is sorted into in process; each maps to one list of
	 * StudyInfoObjectType, and OTHER goes to the unknown list.
	 */
	static enum OBJ_TYPE
	{
		PBR,
		PBD,
		RAW,
		PDF,
		PSG,	// Presentation State
		CAD,
		SRT,
		SRX,
		OTHER
	};

	/**
	 * Checks run in a fixed order, so the SOP class wins over the file name: first the two
	 * environment-configured classes, then four fixed UIDs, and the file name prefix only if none
	 * of these match. With an unmatched class, a file named SRt01 gives SRT, SRx01 or plain SR
	 * gives SRX, and any other name gives OTHER.
	 */
	static OBJ_TYPE sopClass2Tag( String sopClass, String fname )
	{
		if ( sopClass.equals(IMEnvBase.getEnv("PBREPORT_SOPCLASS")) )
			return OBJ_TYPE.PBR;
		else if ( sopClass.equals(IMEnvBase.getEnv("PBDICTATION_SOPCLASS")) )
			return OBJ_TYPE.PBD;
		else if ( sopClass.equals("1.2.840.10008.5.1.4.1.1.66") )
			return OBJ_TYPE.RAW;
		else if ( sopClass.equals("1.2.840.10008.5.1.4.1.1.104.1") )
			return OBJ_TYPE.PDF;
		else if ( sopClass.equals("1.2.840.10008.5.1.4.1.1.11.1") )
			return OBJ_TYPE.PSG;
		else if ( sopClass.equals("1.2.840.10008.5.1.4.1.1.88.50") )
			return OBJ_TYPE.CAD;
		else if ( fname.startsWith("SR") )
		{
			// SRt is tested inside the SR branch because every SRt name also starts with SR.
			if ( fname.startsWith("SRt") )
				return OBJ_TYPE.SRT;
			else
				return OBJ_TYPE.SRX;
		}
		else
			return OBJ_TYPE.OTHER;
	}
	

	GetStudyInfo(WebServiceContext context, GetStudyInfoRequest request)
	{
		super(context, request.getContext(), GetStudyInfoResponse.class);
		m_request = request;
	}
	
	void logRequest()
	{
		logger.debug("StudyInfo Request");
		if ( m_request.getStudy() != null )
			logger.debug( " Study: " + m_request.getStudy() );
		else	
			logger.debug( " Study is [NULL]");
	}

	public GetStudyInfoResponse process() 
	{
		logger.info("StudyInfo request from "+m_clientIP);
		logRequest();
		
		if (!checkClient())
			return m_wsResponse.error();

		logger.debug("StudyInfo request from "+m_clientIP);
		String study = m_request.getStudy();
		String sourceStudy = null;
		String orderID = null;
		try
		{
			WorklistResult wr = getWorklistResult();

			// Only the STAT and SSUI fields are requested, filtered on SYUI equal to the requested
			// study; only the first matching row is read below.
			wr.getTableParams().setDefaultFields( "STAT", "SSUI" );
			Properties filters = new Properties();
			filters.setProperty( "SYUI", study );
			wr.getTableParams().setDefaultFilters( filters );

			// No matching row means the study is not on the worklist, and the request fails
			// permanently. A found row supplies the source study, and the order ID becomes the
			// requested study UID itself.
			if ( wr.next(m_session) )
			{
				sourceStudy = wr.getValue( m_session, "SSUI" );
				orderID = study;
			}
			else
			{
				return m_wsResponse.error( WSResponse.ErrorType.PERMANENT, "Study was not found.", logger );
			}
		}
		catch ( Exception e )
		{
			return m_wsResponse.error( WSResponse.ErrorType.PERMANENT, "Error checking study on worklist.", logger );
		}

		// A study whose source study differs from itself gets a sourceStudy element; when both
		// UIDs are equal that element is left out.
		boolean isLinksStudy = !study.equals(sourceStudy);

		QuickViewImages qvImages = null;
		try
		{
			// The requested study UID is passed for both study arguments.
			qvImages = QuickViewImages.rmiCollectForAPI(null, study, study );
		}
		catch ( Exception e )
		{
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Error collecting study information.", logger);
		}

		StudyInfoContentType content = new StudyInfoContentType();
		StudyInfoStudyType studyt = new StudyInfoStudyType();
		studyt.setUid( study );
		if ( isLinksStudy )
			studyt.setSourceStudy( sourceStudy );

		StudyInfoDicomType dicom = new StudyInfoDicomType();

		// These working elements are reassigned for each series and object; objectit collects the
		// objects of one series.
		StudyInfoSeriesType seriesit = null;
		StudyInfoObjectType objectit = null;
		StudyInfoObjTypeImage imageit = null;
		StudyInfoObjTypeNonImage nimageit = null;


		Vector<QuickViewSeries> qvSeries = qvImages.getSeries();
		try
		{
		// Each collected series becomes one series element, and its objects are sorted into
		// objectit before it is attached.
		for ( QuickViewSeries series:qvSeries )
		{
			seriesit = new StudyInfoSeriesType();
			objectit = new StudyInfoObjectType();

			seriesit.setUid( series.getSeriesUid() );

			// The series number goes through the "iS" display type and then parseInt. Display text
			// that is not a plain integer throws NumberFormatException, answered with an error below.
			seriesit.setNumber( Integer.parseInt(IMType.getTypeFor("iS").displayFieldText(m_session, series.getSeriesNumber(), null, null )) );
			seriesit.setModality( series.getModality() );
			seriesit.setDatetime( series.getDateTime() );
			seriesit.setDescription( series.getDescription() );

			// Reports are keyed by SOP instance UID and are used only for SRT objects.
			HashMap<String,QuickViewReport> reports = qvImages.getReports();

			Vector<QuickViewObject> seriesObjects = series.getObjects();
			for ( QuickViewObject obj:seriesObjects )
			{
				String fname = obj.getFileName();
				String sopClass = obj.getSOPClassUID();
				String docType = obj.getDocumentType();

				// Non-image objects are sorted by sopClass2Tag; every other object is taken as an
				// image and cast to QuickViewImageObject below.
				if ( obj instanceof QuickViewNonImageObject )
				{
					OBJ_TYPE objType = sopClass2Tag(sopClass, fname);

					logger.info("sopClass: "+sopClass);
					// nimageit is built for every non-image object, but only the PBR, PBD, RAW,
					// PSG and CAD lists use it; PDF, SRT and unknown objects get their own element
					// types.
					nimageit = new StudyInfoObjTypeNonImage();
					nimageit.setUid( obj.getSOPInstanceUID() );
					nimageit.setNumber( Integer.parseInt(IMType.getTypeFor("iS").displayFieldText(m_session, obj.getInstanceNumber(), null, null )) );

					switch ( objType )
					{
					case PBR:
						objectit.getPbReport().add(nimageit);
						break;
					case PBD:
						objectit.getPbDictation().add(nimageit);
						break;
					case RAW:
						objectit.getRawData().add(nimageit);
						break;
					case PDF:
					{
						StudyInfoObjTypePdf xmlPdf = new StudyInfoObjTypePdf();
						xmlPdf.setUid(obj.getSOPInstanceUID());
						xmlPdf.setNumber(Integer.parseInt(IMType.getTypeFor("iS").displayFieldText(m_session, obj.getInstanceNumber(), null, null)));
						// docType is set only when present, so the element carries none otherwise.
						if (docType != null) {
							xmlPdf.setDocType(docType);
						}
						objectit.getPdf().add(xmlPdf);
						break;
					}
					case PSG:
						objectit.getPresentationState().add( nimageit );
						break;
					case CAD:
						objectit.getMammoCad().add( nimageit );
						break;
					// An SRT object appears in the response only when a report with its SOP
					// instance UID was collected; otherwise it is dropped. The element's fields
					// come from the report, not from the object.
					case SRT:
						if ( reports != null )
						{
							QuickViewReport report = reports.get( obj.getSOPInstanceUID() );
							if ( report != null )
							{
								StudyInfoObjTypeReport xmlReport = new StudyInfoObjTypeReport();

								xmlReport.setUid( report.getSopInstanceUID() );
								xmlReport.setType( report.getType() );
								xmlReport.setStatus( report.getStatus() );
								xmlReport.setKeyImages( report.getKeyImages() );

								objectit.getReport().add( xmlReport );
							}
						}
						break;
					// SR objects whose names do not start with SRt go to a separate unknown-report
					// list and keep their SOP class.
					case SRX:
						StudyInfoObjTypeUnknown xmlUnknownSR = new StudyInfoObjTypeUnknown();

						xmlUnknownSR.setUid( obj.getSOPInstanceUID() );
						xmlUnknownSR.setSopClass( sopClass );
						xmlUnknownSR.setNumber( Integer.parseInt(IMType.getTypeFor("iS").displayFieldText(m_session, obj.getInstanceNumber(), null, null )) );

						objectit.getUnknownReport().add( xmlUnknownSR );
						break;
					// OTHER objects land here with their SOP class, in the general unknown list.
					default:
						StudyInfoObjTypeUnknown xmlUnknown = new StudyInfoObjTypeUnknown();

						xmlUnknown.setUid( obj.getSOPInstanceUID() );
						xmlUnknown.setSopClass( sopClass );
						xmlUnknown.setNumber( Integer.parseInt(IMType.getTypeFor("iS").displayFieldText(m_session, obj.getInstanceNumber(), null, null )) );

						objectit.getUnknown().add( xmlUnknown );
						break;
					}
				}
				else
				{
					imageit = new StudyInfoObjTypeImage();
					imageit.setUid( obj.getSOPInstanceUID() );

					QuickViewImageObject imgObj = (QuickViewImageObject)obj;

					int frames=imgObj.getFrameCount();
					int cols=imgObj.getCols();
					int rows=imgObj.getRows();

					imageit.setUid( imgObj.getSOPInstanceUID() );
					imageit.setSopClass( sopClass );
					imageit.setNumber( Integer.parseInt(IMType.getTypeFor("iS").displayFieldText(m_session, imgObj.getInstanceNumber(), null, null )) );
					imageit.setFrames( frames );
					imageit.setCols( cols );
					imageit.setRows( rows );
					if (docType != null) {
						imageit.setDocType(docType);
					}

					objectit.getImage().add( imageit );
				}
			}
			// objectit is set on the series even when the loop added nothing, so a series without
			// objects still has an empty objects element.
			seriesit.setObjects( objectit );

			dicom.getSeries().add( seriesit );

			logger.info("nimage count mammocad: "+String.valueOf(objectit.getMammoCad().size()));
			logger.info("nimage count pbdictation: "+String.valueOf(objectit.getPbDictation().size()));
			logger.info("nimage count pbreport: "+String.valueOf(objectit.getPbReport().size()));
			logger.info("nimage count presentationstate: "+String.valueOf(objectit.getPresentationState().size()));
			logger.info("nimage count rawdata: "+String.valueOf(objectit.getRawData().size()));
			logger.info("image count: "+String.valueOf(objectit.getImage().size()));
		}
		}
		catch ( NumberFormatException e )
		{
			// A single unparsable series or instance number aborts the whole response, not only
			// that series.
			logger.error(e);
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Error collecting study information.", logger);
		}

		// Attachments are looked up with orderID, which holds the requested study UID set during
		// the worklist check.
		studyt.setDicom( dicom );

		// Add the order's non-DICOM attachments

		addAttachments(studyt.getNonDicom(), orderID);

		content.setStudy( studyt );

		GetStudyInfoResponse okResponse = m_wsResponse.ok();
		okResponse.setContent(content);

		return okResponse;
	}

	/**
	 * Attachments are added to a list
	 *
	 * @param attachmentList list the attachment elements are added to
	 * @param orderID order whose attachments are listed
	 */
	void addAttachments(List<StudyInfoNonDicomType> attachmentList, String orderID) {
		// List the attachments of the order.
		Vector<SchedulerAttachment> orderAttachments = AttachmentManager.listAttachments(orderID);
		// A null or empty list leaves attachmentList unchanged.
		if (orderAttachments == null || orderAttachments.isEmpty()) {
			return;
		}

		// Add all Attachments.  PDF results go into the StudyInfoAttDocumentType, image results go into StudyInfoAttImageType
		for (SchedulerAttachment att:orderAttachments) {
			String docType = att.getDocType();
			String attName = att.getName();
			TYPE type = att.getType();

			StudyInfoNonDicomType elem = new StudyInfoNonDicomType();
			// The element is appended before it is filled, so each attachment yields exactly one
			// entry, in list order.
			attachmentList.add(elem);

			// Only TYPE.PDF becomes a document; every other type is described as an image with a
			// frame list.
			if (type == TYPE.PDF) {
				StudyInfoAttDocumentType doc = new StudyInfoAttDocumentType();
				doc.setName(attName);
				doc.setDocType(docType);
				elem.setAttDocument(doc);
			} else
			{
				StudyInfoAttImageType img = new StudyInfoAttImageType();
				img.setName(attName);
				img.setDocType(docType);

				StudyInfoAttFramesType imgFrameList = new StudyInfoAttFramesType();
				// The frames element is attached even before any frame is added, so an attachment
				// whose frame list is empty gets an empty frames element.
				img.setAttFrames(imgFrameList);
				elem.setAttImage(img);

				// Add all frames

				Vector<Frame> frames = att.getFrames();
				// Frames are added in the order getFrames returns them, and only their numbers are
				// kept.
				for (Frame frame:frames) {
					StudyInfoAttFrameType imgFrame = new StudyInfoAttFrameType();
					int frameNum = frame.getNum();

					imgFrame.setNumber(frameNum);
					imgFrameList.getFrame().add(imgFrame);
				}
			}
		}
	}

	@Override
	protected boolean isPermitted() {
		// Permitted if all other checks are OK.
		return true;
	}
}
