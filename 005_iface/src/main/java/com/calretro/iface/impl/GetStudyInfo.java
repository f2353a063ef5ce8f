/*
 * Answers a study-information web service call: after the inherited client check, it looks the
 * requested study UID up on the worklist to confirm it exists and to read its source study and
 * order number. It then gathers the study's series and objects through QuickViewImages and
 * converts them into the response's DICOM tree. Each non-image object is sorted by sopClass2Tag
 * into one typed list of its series' object container, while image objects carry frame and size
 * data. Scheduler attachments for the order are appended as non-DICOM entries. A rejected client
 * or missing study gives "ERROR", an exception during lookup or collection gives "FAILED", and
 * success gives "OK".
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
import imagemed.jsputil.QuickViewImages;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of the GetStudyInfo request
 *
 */
public class GetStudyInfo extends WSOperation {

	private static final Logger logger = LogManager.getLogger("com.calretro.epws.studyinfo");

	/**
	 * Captured at construction; process reads the study UID from it.
	 */
	GetStudyInfoRequest	m_request;

	/**
	 * Buckets for non-image objects; OTHER takes anything that neither a SOP class nor a file-name
	 * prefix matches.
	 */
	enum OBJ_TYPE {
		PBR, PBD, RAW, PDF, PSG, CAD, SRT, SRX, OTHER
	};

	/**
	 * Determines the type of an object depending on the SOP class.
	 * 
	 * @param sopClass
	 *            String containing the SOP class UID
	 * @param fname
	 *            file name of the object
	 * 
	 * @return OBJ_TYPE representing the type of the document
	 */
	static OBJ_TYPE sopClass2Tag(String sopClass, String fname) {
		// Determine the type of the object based on the sop class
		if (sopClass.equals(IMEnvBase.getEnv("PBREPORT_SOPCLASS"))) {
			// The two SOP classes read from environment settings are tested before the fixed UIDs;
			// sopClass must be non-null, since equals is called on it.
			return OBJ_TYPE.PBR;

		} else if (sopClass.equals(IMEnvBase.getEnv("PBDICTATION_SOPCLASS"))) {
			return OBJ_TYPE.PBD;

		} else if (sopClass.equals("1.2.840.10008.5.1.4.1.1.66")) {
			return OBJ_TYPE.RAW;

		} else if (sopClass.equals("1.2.840.10008.5.1.4.1.1.104.1")) {
			return OBJ_TYPE.PDF;

		} else if (sopClass.equals("1.2.840.10008.5.1.4.1.1.11.1")) {
			return OBJ_TYPE.PSG;

		} else if (sopClass.equals("1.2.840.10008.5.1.4.1.1.88.50")) {
			return OBJ_TYPE.CAD;

		} else if (fname.startsWith("SR")) {
			// File-name prefixes are consulted only when no SOP class matched; "SRt" is tested
			// inside "SR", so "SRt01" gives SRT while "SR01" or "SRx01" gives SRX.
			if (fname.startsWith("SRt")) { //SR with text
				return OBJ_TYPE.SRT;

			} else {
				return OBJ_TYPE.SRX;
			}
		}
		return OBJ_TYPE.OTHER;

	}

	GetStudyInfo(WebServiceContext context, GetStudyInfoRequest request) {
		super(context, request.getContext());
		m_request = request;
	}

	/**
	 * Builds the "ERROR" reply from the messages gathered in the inherited error list, echoing the
	 * request's message context when one was supplied.
	 */
	GetStudyInfoResponse errorResponse() {
		GetStudyInfoResponse response = new GetStudyInfoResponse();
		if (m_messageContext != null) response.setContext(m_messageContext);
		response.setResult("ERROR");
		response.setErrors(m_errorMessages);
		return response;
	}

	void logRequest() {
		logger.debug("StudyInfo Request");
		if (m_request.getStudy() != null) {
			logger.debug(" Study: " + m_request.getStudy());
		} else {
			logger.debug(" Study is [NULL]");
		}
	}

	public GetStudyInfoResponse process() {
		logger.info("StudyInfo request from "+m_clientIP);
		logRequest();

		if (!checkClient()) {
			return errorResponse();
		}

		logger.debug("StudyInfo request from " + m_clientIP);

		String study = m_request.getStudy();
		String sourceStudy = null;
		String orderID = null;

		// First, let's check if the study is actually visible to the user.
		GetStudyInfoResponse response = new GetStudyInfoResponse();
		if (m_messageContext != null) response.setContext(m_messageContext);

		try {
			WorklistResult wr = getWorklistResult();
			// Only status, order number and source study UID are fetched, with the rows filtered
			// by the study UID under SYUI; only the first row returned by next is read.
			wr.getTableParams().setDefaultFields(new String[] { "STAT", "SONR", "SSUI" });

			Properties filters = new Properties();
			filters.setProperty("SYUI", study);
			wr.getTableParams().setDefaultFilters(filters);

			if (!wr.next(m_session)) {
				logger.info("Study was not found.");
				addErrorMessage("Study was not found.");
				return errorResponse();
			}

			sourceStudy = wr.getValue(m_session, "SSUI");
			orderID = wr.getValue(m_session, "SONR");
			// An absent or empty order number falls back to the study UID, so attachments are then
			// listed under the study UID instead.
			if (orderID == null || "".equals(orderID)) orderID = study;

		} catch (Exception e) {
			// Unlike errorResponse, this yields "FAILED" and writes to the response's own error
			// list rather than the inherited one.
			response.setResult("FAILED");
			response.getErrors().getErrorMessage().add("Error checking study on worklist.");
			return response;
		}

		// A differing source study marks a linked study: request "A" with SSUI "B" exports
		// sourceStudy "B", while SSUI "A" leaves it unset.
		boolean isLinksStudy = !study.equals(sourceStudy);

		QuickViewImages qvImages = null;
		try {
			// The study UID is passed for both study arguments.
			qvImages = QuickViewImages.rmiCollectForAPI(null, study, study);
		} catch (Exception e) {
			response.setResult("FAILED");
			response.getErrors().getErrorMessage().add("Error collecting study information.");
			return response;
		}

		StudyInfoContentType content = new StudyInfoContentType();

		StudyInfoStudyType studyt = new StudyInfoStudyType();
		studyt.setUid(study);
		if (isLinksStudy) studyt.setSourceStudy(sourceStudy);

		StudyInfoDicomType dicom = new StudyInfoDicomType();

		// Loop through the series in the results.
		StudyInfoSeriesType seriesit = null;
		// These holders are reassigned per series and per object; objectit is recreated at the top
		// of every series so one series' objects never land in another's container.
		StudyInfoObjectType objectit = null;
		StudyInfoObjTypeImage imageit = null;
		StudyInfoObjTypeNonImage nimageit = null;

		// List of quickviewseries
		Vector<QuickViewImages.QuickViewSeries> qvSeries = qvImages.getSeries();

		// Loop through each series
		for (QuickViewImages.QuickViewSeries series : qvSeries) {

			seriesit = new StudyInfoSeriesType();
			objectit = new StudyInfoObjectType();
			seriesit.setUid(series.getSeriesUid());
			String seriesNumber = series.getSeriesNumber();
			// A missing or blank series number leaves the number unset; otherwise the trimmed text
			// is parsed, e.g. " 12 " gives 12.
			if (seriesNumber != null && !seriesNumber.trim().isEmpty()) {
				seriesit.setNumber(Integer.parseInt(seriesNumber.trim()));
			}
			seriesit.setModality(series.getModality());
			seriesit.setDatetime(series.getDateTime());
			seriesit.setDescription(series.getDescription());

			// Reports are keyed by SOP instance UID and are consulted only in the SRT branch.
			HashMap<String,QuickViewImages.QuickViewReport> reports = qvImages.getReports();

			// List of object types within the series
			Vector<QuickViewImages.QuickViewObject> seriesObjects = series.getObjects();

			
			for (QuickViewImages.QuickViewObject obj : seriesObjects) {

				String fname = obj.getFileName();
				String sopClass = obj.getSOPClassUID();
				String docType = obj.getDocumentType();


				// All non-image objects are in quickviewnonimageobject

				// Handle non-image objects
				if (obj instanceof QuickViewImages.QuickViewNonImageObject) {

					// Only non-image objects are classified; every other object is cast to
					// QuickViewImageObject in the else branch.
					OBJ_TYPE objType = sopClass2Tag(sopClass, fname);

					logger.info("sopClass: " + sopClass);

					// Shared by the PBR, PBD, RAW, PSG and CAD branches; the PDF, report and
					// unknown branches build their own element instead.
					nimageit = new StudyInfoObjTypeNonImage();
					nimageit.setUid(obj.getSOPInstanceUID());
					nimageit.setNumber(Integer.parseInt(obj.getInstanceNumber()));

					switch (objType) {
					case PBR: // pb report
						objectit.getPbReport().add(nimageit);
						break;

					case PBD: // pb dictation
						objectit.getPbDictation().add(nimageit);
						break;

					case RAW: // raw data
						objectit.getRawData().add(nimageit);
						break;

					case PDF: // PDF document
						StudyInfoObjTypePdf xmlPdf = new StudyInfoObjTypePdf();
						xmlPdf.setUid(obj.getSOPInstanceUID());
						xmlPdf.setNumber(Integer.parseInt(obj.getInstanceNumber()));
						if (docType != null) {
							xmlPdf.setDocType(docType);
						}
						objectit.getPdf().add(xmlPdf);
						break;

					case PSG: // Presentation state
						objectit.getPresentationState().add(nimageit);
						break;

					case CAD: // MammoCad
						objectit.getMammoCad().add(nimageit);
						break;

					case SRT: // SR document (w/ text)
						// A text SR object is listed only when the reports map holds an entry for
						// its SOP instance UID; otherwise it is left out of the response.
						if(reports != null) {
							QuickViewImages.QuickViewReport report = reports.get(obj.getSOPInstanceUID());

							if(report != null) {
								StudyInfoObjTypeReport xmlReport = new StudyInfoObjTypeReport();
								xmlReport.setUid(report.getSopInstanceUID());
								xmlReport.setType(report.getType());
								xmlReport.setStatus(report.getStatus());
								xmlReport.setKeyImages(report.getKeyImages());
								objectit.getReport().add(xmlReport);
							}
						}
						break;

					case SRX: // Unknown SR
						// SRX and OTHER build the same unknown-type element with its SOP class,
						// but SRX goes to the unknownReport list and OTHER to the unknown list.
						StudyInfoObjTypeUnknown xmlUnknownSR = new StudyInfoObjTypeUnknown();
						xmlUnknownSR.setUid(obj.getSOPInstanceUID());
						xmlUnknownSR.setSopClass(sopClass);
						xmlUnknownSR.setNumber(Integer.parseInt(obj.getInstanceNumber()));
						objectit.getUnknownReport().add(xmlUnknownSR);
						break;

					default: // no type specified
						StudyInfoObjTypeUnknown xmlUnknown = new StudyInfoObjTypeUnknown();
						xmlUnknown.setUid(obj.getSOPInstanceUID());
						xmlUnknown.setSopClass(sopClass);
						xmlUnknown.setNumber(Integer.parseInt(obj.getInstanceNumber()));
						objectit.getUnknown().add(xmlUnknown);
						break;

					}

				}		// Handle image objects, else
				else {

					imageit = new StudyInfoObjTypeImage();
					imageit.setUid(obj.getSOPInstanceUID());

					// Cast back to image object to retrieve rows, columns, and frames
					QuickViewImages.QuickViewImageObject imgObj = (QuickViewImages.QuickViewImageObject) obj;
					// Frame count, columns and rows exist only on the image subtype, which is why
					// the object is cast first.
					int frames = imgObj.getFrameCount();
					int cols = imgObj.getCols();
					int rows = imgObj.getRows();

					imageit.setUid(imgObj.getSOPInstanceUID());
					imageit.setSopClass(sopClass);
					imageit.setNumber(Integer.parseInt(imgObj.getInstanceNumber()));
					imageit.setFrames(frames);
					imageit.setCols(cols);
					imageit.setRows(rows);
					// The document type is optional and set only when the object has one.
					if (docType != null) {
						imageit.setDocType(docType);
					}

					// Add QuickViewImageObject it's own List in XML code object
					objectit.getImage().add(imageit);

				}		// End else (image object)
			}		// End seriesObjects iterator



			// Add QuickViewSeries it's own List in XML code objects
			seriesit.setObjects(objectit);
			// The series is added only after all its objects are filed, so the counts logged next
			// are final for that series.
			dicom.getSeries().add(seriesit);
			logger.info("nimage count mammocad: " + String.valueOf(objectit.getMammoCad().size()));
			logger.info("nimage count pbdictation: " + String.valueOf(objectit.getPbDictation().size()));
			logger.info("nimage count pbreport: " + String.valueOf(objectit.getPbReport().size()));
			logger.info("nimage count presentationstate: " + String.valueOf(objectit.getPresentationState().size()));
			logger.info("nimage count rawdata: " + String.valueOf(objectit.getRawData().size()));
			logger.info("image count: " + String.valueOf(objectit.getImage().size()));

		}		// End series iterator

		

		// Setting fields for studyIt object
		studyt.setDicom(dicom);
		// Attachments go into the study's non-DICOM list, separate from the DICOM series tree.
		addAttachments(studyt.getNonDicom(), orderID);
		content.setStudy(studyt);

		response.setResult("OK");
		response.setContent(content);

		return response;
	}

	/**
	 * Appends one non-DICOM element per scheduler attachment of the order: PDF-typed attachments
	 * become a document entry, any other type becomes an image entry with one numbered frame per
	 * attachment frame. A null or empty listing adds nothing.
	 */
	void addAttachments(List<StudyInfoNonDicomType> attachmentList, String orderID) {

		Vector<AttachmentManager.SchedulerAttachment> orderAttachments = AttachmentManager.listAttachments(orderID);
		if (orderAttachments == null || orderAttachments.isEmpty()) return;

		for (AttachmentManager.SchedulerAttachment att : orderAttachments) {
			String docType = att.getDocType();
			String attName = att.getName();
			AttachmentManager.TYPE type = att.getType();

			StudyInfoNonDicomType elem = new StudyInfoNonDicomType();
			// The element is added before it is filled; later setters act on the same object, so
			// the listed entry receives its content.
			attachmentList.add(elem);

			if (type == AttachmentManager.TYPE.PDF) {
				StudyInfoAttDocumentType doc = new StudyInfoAttDocumentType();
				doc.setName(attName);
				doc.setDocType(docType);
				elem.setAttDocument(doc);
			} else {
				StudyInfoAttImageType img = new StudyInfoAttImageType();
				img.setName(attName);
				img.setDocType(docType);
				StudyInfoAttFramesType imgFrameList = new StudyInfoAttFramesType();
				img.setAttFrames(imgFrameList);
				elem.setAttImage(img);

				Vector<AttachmentManager.Frame> frames = att.getFrames();
				// Frame numbers are copied as given, in listing order.
				for (AttachmentManager.Frame frame : frames) {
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
		// Grants permission without consulting session rights, unlike LoginUser, which demands the
		// Login right.
		return true;
	}

}
