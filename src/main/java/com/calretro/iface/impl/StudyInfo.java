/*
 * Answers a study-information request. It first reads the study row by instance UID to get the
 * source study and order number, then collects the study's series and objects through
 * QuickViewImages. It builds a response tree of series, each holding its objects sorted into typed
 * lists. Non-image objects are classified by sopClass2Tag, while image objects carry frame and
 * size data. Attachments of the order are then added as non-DICOM entries. A failed study lookup
 * or collection ends with result FAILED and a fixed message.
 */
package com.calretro.iface.impl;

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
import com.calretro.iface.types.StudyInfoRequest;
import com.calretro.iface.types.StudyInfoResponse;
import com.calretro.iface.types.StudyInfoSeriesType;
import com.calretro.iface.types.StudyInfoStudyType;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.AttachmentManager;
import imagemed.jsputil.QuickViewImages;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StudyInfo extends WSOperation {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.studyinfo");

	StudyInfoRequest m_request;
	protected boolean isPermitted() { return true; }

	/**
	 * Categories for non-image objects. Each one maps to its own list in the response object
	 * container.
	 */
	enum OBJ_TYPE {
		PBR, PBD, RAW, PDF, PSG, CAD, SRT, SRX, OTHER
	};

	/**
	 * The SOP class is checked first, in fixed order: two configured values, then four fixed UIDs.
	 * Only when none match does the file name decide: "SRt..." gives SRT, any other "SR..." gives
	 * SRX, and anything else gives OTHER. For example, an unmatched class with fname "SRtA" yields
	 * SRT, and with "SRa" yields SRX. A null sopClass or fname throws NullPointerException.
	 */
	static OBJ_TYPE sopClass2Tag(String sopClass, String fname) {

		if (sopClass.equals(IMEnvBase.getEnv("PBREPORT_SOPCLASS")))
			return OBJ_TYPE.PBR;
		if (sopClass.equals(IMEnvBase.getEnv("PBDICTATION_SOPCLASS")))
			return OBJ_TYPE.PBD;
		if (sopClass.equals("1.2.840.10008.5.1.4.1.1.66"))
			return OBJ_TYPE.RAW; // RAW Data
		if (sopClass.equals("1.2.840.10008.5.1.4.1.1.104.1"))
			return OBJ_TYPE.PDF; // Encapsulated PDF Storage
		if (sopClass.equals("1.2.840.10008.5.1.4.1.1.11.1"))
			return OBJ_TYPE.PSG; // Grayscale Softcopy Presentation State
		if (sopClass.equals("1.2.840.10008.5.1.4.1.1.88.50"))
			return OBJ_TYPE.CAD; // Mammography CAD SR

		// The "SRt" test sits inside the "SR" test because every "SRt" name also starts with "SR".
		if (fname.startsWith("SR")) {
			if (fname.startsWith("SRt"))
				return OBJ_TYPE.SRT;
			return OBJ_TYPE.SRX;
		}
		return OBJ_TYPE.OTHER;
	}

	StudyInfo(WebServiceContext context, StudyInfoRequest request) {
		super(context, null, StudyInfoResponse.class);
		m_request = request;
	}

	public StudyInfoResponse process() {

		String study = m_request.getStudy();
		logger.debug("Request from " + m_clientIP + ": " + study);

		String sourceStudy = null, orderID = null;

		StudyInfoResponse response = new StudyInfoResponse();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = IMEnv.getDB().prepareStatement("select MAINST, ORDERNUM, SRCSTUDY from "
					+ IMEnvBase.getEnv("STUDYTBL") + " where STYIUID=?");
			stmt.setString(1, study);
			rs = stmt.executeQuery();

			// No row for the UID ends the request here; the finally block still closes the result
			// set and statement.
			if (!rs.first()) {
				logger.info("Study was not found.");
				response.setResult("FAILED");
				response.setErrorMessage("Study was not found.");
				return response;
			}

			sourceStudy = rs.getString("SRCSTUDY");
			orderID = rs.getString("ORDERNUM");

			// With no stored order number, attachments are looked up under the study UID instead.
			if (orderID == null || "".equals(orderID))
				orderID = study;

		} catch (Exception e) {
			response.setResult("FAILED");
			response.setErrorMessage("Error checking study on worklist.");
			return response;
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement close and leaves the returned response unchanged.
			try { if (rs != null) rs.close(); } catch (Exception e) {}
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
		}

		// A null SRCSTUDY also counts as linked, since study.equals(null) is false. The source
		// study is then set to null.
		boolean isLinksStudy = !study.equals(sourceStudy);

		QuickViewImages qvImages = null;
		try {
			qvImages = QuickViewImages.rmiCollectForAPI(null, study, study);
		} catch (Exception e) {
			response.setResult("FAILED");
			response.setErrorMessage("Error collecting study information.");
			return response;
		}

		StudyInfoContentType content = new StudyInfoContentType();

		StudyInfoStudyType studyt = new StudyInfoStudyType();
		studyt.setUid(study);
		if (isLinksStudy)
			studyt.setSourceStudy(sourceStudy);

		StudyInfoDicomType dicom = new StudyInfoDicomType();

		StudyInfoSeriesType seriesit = null;
		StudyInfoObjectType objectit = null;
		StudyInfoObjTypeImage imageit = null;
		StudyInfoObjTypeNonImage nimageit = null;

		Vector<QuickViewImages.QuickViewSeries> qvSeries = qvImages.getSeries();

		for (QuickViewImages.QuickViewSeries series : qvSeries) {

			// Fresh containers for each series keep objects from leaking into another series'
			// lists.
			seriesit = new StudyInfoSeriesType();
			objectit = new StudyInfoObjectType();

			seriesit.setUid(series.getSeriesUid());
			// Series and instance numbers must be decimal integer strings. Integer.parseInt throws
			// otherwise, and nothing here catches it.
			seriesit.setNumber(Integer.parseInt(series.getSeriesNumber()));
			seriesit.setModality(series.getModality());
			seriesit.setDatetime(series.getDateTime());
			seriesit.setDescription(series.getDescription());

			HashMap<String, QuickViewImages.QuickViewReport> reports = qvImages.getReports();

			Vector<QuickViewImages.QuickViewObject> seriesObjects = series.getObjects();

			for (QuickViewImages.QuickViewObject obj : seriesObjects) {
				String fname = obj.getFileName();
				String sopClass = obj.getSOPClassUID();
				String docType = obj.getDocumentType();

				// Every case in the switch ends with continue, so the image code below runs only
				// for objects that are not non-image objects.
				if (obj instanceof QuickViewImages.QuickViewNonImageObject) {
					OBJ_TYPE objType = sopClass2Tag(sopClass, fname);
					logger.info("sopClass: " + sopClass);
					nimageit = new StudyInfoObjTypeNonImage();
					nimageit.setUid(obj.getSOPInstanceUID());
					nimageit.setNumber(Integer.parseInt(obj.getInstanceNumber()));
					switch (objType) {
					case PBR: {
						objectit.getPbReport().add(nimageit);
						continue;
					}
					case PBD: {
						objectit.getPbDictation().add(nimageit);
						continue;
					}
					case RAW: {
						objectit.getRawData().add(nimageit);
						continue;
					}
					case PSG: {
						objectit.getPresentationState().add(nimageit);
						continue;
					}
					case CAD: {
						objectit.getMammoCad().add(nimageit);
						continue;
					}
					case PDF: {
						StudyInfoObjTypePdf xmlPdf = new StudyInfoObjTypePdf();
						xmlPdf.setUid(obj.getSOPInstanceUID());
						xmlPdf.setNumber(Integer.parseInt(obj.getInstanceNumber()));
						if (docType != null) {
							xmlPdf.setDocType(docType);
						}
						objectit.getPdf().add(xmlPdf);
						continue;
					}
					case SRT: {
						// SRT objects with no entry in the reports map, or with no map at all, are
						// left out of the response.
						if (reports != null) {
							QuickViewImages.QuickViewReport report = reports.get(obj.getSOPInstanceUID());

							if (report != null) {
								StudyInfoObjTypeReport xmlReport = new StudyInfoObjTypeReport();
								xmlReport.setUid(report.getSopInstanceUID());
								xmlReport.setType(report.getType());
								xmlReport.setStatus(report.getStatus());
								xmlReport.setKeyImages(report.getKeyImages());
								objectit.getReport().add(xmlReport);
							}
						}
						continue;
					}
					case SRX: {

						StudyInfoObjTypeUnknown xmlUnknownSR = new StudyInfoObjTypeUnknown();
						xmlUnknownSR.setUid(obj.getSOPInstanceUID());
						xmlUnknownSR.setSopClass(sopClass);
						xmlUnknownSR.setNumber(Integer.parseInt(obj.getInstanceNumber()));
						objectit.getUnknownReport().add(xmlUnknownSR);
						continue;
					}
					// Reached only for OTHER. Unlike SRX, these go to the plain unknown list.
					default: {

						StudyInfoObjTypeUnknown xmlUnknown = new StudyInfoObjTypeUnknown();
						xmlUnknown.setUid(obj.getSOPInstanceUID());
						xmlUnknown.setSopClass(sopClass);
						xmlUnknown.setNumber(Integer.parseInt(obj.getInstanceNumber()));
						objectit.getUnknown().add(xmlUnknown);
						continue;
					}
					}
				}
				// It is an Image.
				imageit = new StudyInfoObjTypeImage();
				imageit.setUid(obj.getSOPInstanceUID());

				// Assumes every object that is not a non-image object is an image object; anything
				// else throws ClassCastException.
				QuickViewImages.QuickViewImageObject imgObj = (QuickViewImages.QuickViewImageObject) obj;
				int frames = imgObj.getFrameCount();
				int cols = imgObj.getCols();
				int rows = imgObj.getRows();

				imageit.setUid(imgObj.getSOPInstanceUID());
				imageit.setSopClass(sopClass);
				imageit.setNumber(Integer.parseInt(imgObj.getInstanceNumber()));
				imageit.setFrames(frames);
				imageit.setCols(cols);
				imageit.setRows(rows);
				if (docType != null) {
					imageit.setDocType(docType);
				}
				objectit.getImage().add(imageit);
			}
			seriesit.setObjects(objectit);
			dicom.getSeries().add(seriesit);
			// Counts are logged per series after its objects have been sorted.
			logger.info("nimage count mammocad: " + String.valueOf(objectit.getMammoCad().size()));
			logger.info("nimage count pbdictation: " + String.valueOf(objectit.getPbDictation().size()));
			logger.info("nimage count pbreport: " + String.valueOf(objectit.getPbReport().size()));
			logger.info("nimage count presentationstate: " + String.valueOf(objectit.getPresentationState().size()));
			logger.info("nimage count rawdata: " + String.valueOf(objectit.getRawData().size()));
			logger.info("image count: " + String.valueOf(objectit.getImage().size()));
		}
		studyt.setDicom(dicom);

		// Attachments are keyed by the order number resolved above, which may be the study UID.
		addAttachments(studyt.getNonDicom(), orderID);

		content.setStudy(studyt);

		response.setResult("OK");
		response.setContent(content);

		return response;
	}

	/**
	 * Appends one non-DICOM element per attachment of the order. PDF attachments become documents
	 * with name and doc type, and every other type becomes an image listing its frame numbers. A
	 * null or empty attachment list leaves the target list untouched.
	 */
	void addAttachments(List<StudyInfoNonDicomType> attachmentList, String orderID) {
		Vector<AttachmentManager.SchedulerAttachment> orderAttachments = AttachmentManager.listAttachments(orderID);

		if (orderAttachments == null || orderAttachments.isEmpty()) {
			return;
		}

		for (AttachmentManager.SchedulerAttachment att : orderAttachments) {
			String docType = att.getDocType();
			String attName = att.getName();
			AttachmentManager.TYPE type = att.getType();

			StudyInfoNonDicomType elem = new StudyInfoNonDicomType();
			// Added before it is filled, and each branch below sets exactly one of its two parts.
			attachmentList.add(elem);

			if (type == AttachmentManager.TYPE.PDF) {
				// Document
				StudyInfoAttDocumentType doc = new StudyInfoAttDocumentType();
				doc.setName(attName);
				doc.setDocType(docType);

				elem.setAttDocument(doc);
			} else {
				// Image
				StudyInfoAttImageType img = new StudyInfoAttImageType();
				img.setName(attName);
				img.setDocType(docType);

				StudyInfoAttFramesType imgFrameList = new StudyInfoAttFramesType();
				img.setAttFrames(imgFrameList);

				Vector<AttachmentManager.Frame> frames = att.getFrames();
				// Only frame numbers are copied into the response.
				for (AttachmentManager.Frame frame : frames) {
					StudyInfoAttFrameType imgFrame = new StudyInfoAttFrameType();
					int frameNum = frame.getNum();
					imgFrame.setNumber(frameNum);

					imgFrameList.getFrame().add(imgFrame);
				}
			}
		}
	}
}
