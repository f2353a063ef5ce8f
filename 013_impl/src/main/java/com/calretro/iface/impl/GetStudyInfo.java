/*
 * Answers a study-info web-service request by describing one study's DICOM series, their objects
 * and any attached non-DICOM documents. process checks the client, then looks the study up on the
 * worklist to get its source study. It then collects the study's series and objects through
 * QuickViewImages and sorts each object into a typed list by SOP class or file name. Order
 * attachments are appended last. Every failure on the way returns a PERMANENT error response
 * instead of throwing, and only a fully built tree is returned in the ok response.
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
import imagemed.types.IMType;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GetStudyInfo extends WSOperation<GetStudyInfoResponse> {

  private static final Logger logger = LogManager.getLogger(
    "com.calretro.epws.studyinfo"
  );

  /**
   * Buckets for non-image objects, each feeding a separate list in StudyInfoObjectType; OTHER
   * collects whatever no rule in sopClass2Tag matches.
   */
  enum OBJ_TYPE {
    PBR,
    PBD,
    RAW,
    PDF,
    PSG,
    CAD,
    SRT,
    SRX,
    OTHER,
  }

  /**
   * Checks run in a fixed order: the two SOP classes read from the environment first, then four
   * fixed SOP class strings, then file-name prefixes. The first match wins, so a SOP class match
   * outranks the file name.
   */
  static OBJ_TYPE sopClass2Tag(String sopClass, String fname) {
    if (sopClass.equals(IMEnvBase.getEnv("PBREPORT_SOPCLASS"))) return (
      OBJ_TYPE.PBR
    );
    if (sopClass.equals(IMEnvBase.getEnv("PBDICTATION_SOPCLASS"))) return (
      OBJ_TYPE.PBD
    );
    if (sopClass.equals("1.2.840.10008.5.1.4.1.1.66")) return (
      OBJ_TYPE.RAW
    );
    if (sopClass.equals("1.2.840.10008.5.1.4.1.1.104.1")) return (
      OBJ_TYPE.PDF
    );
    if (sopClass.equals("1.2.840.10008.5.1.4.1.1.11.1")) return (
      OBJ_TYPE.PSG
    );
    if (sopClass.equals("1.2.840.10008.5.1.4.1.1.88.50")) return (
      OBJ_TYPE.CAD
    );
    // "SRt" must be tested before "SR", because every name starting with "SRt" also starts with
    // "SR". The test is case-sensitive, so "SRt01" gives SRT, while both "SR01" and "SRT01" give
    // SRX.
    if (fname.startsWith("SRt") == true) return (OBJ_TYPE.SRT);
    if (fname.startsWith("SR") == true) return (OBJ_TYPE.SRX);
    return OBJ_TYPE.OTHER;
  }

  /**
   * Grants every session with no right check; the only gate in process is checkClient.
   */
  @Override
  protected boolean isPermitted() {
    return true;
  }

  /**
   * Request set once by the constructor; process reads the study UID from it.
   */
  GetStudyInfoRequest m_request;

  GetStudyInfo(WebServiceContext context, GetStudyInfoRequest request) {
    super(context, request.getContext(), GetStudyInfoResponse.class);
    m_request = request;
  }

  void logRequest() {
    logger.debug("StudyInfo Request");
    if (m_request.getStudy() != null) {
      logger.debug(" Study: " + m_request.getStudy());
    } else logger.debug(" Study is [NULL]");
  }

  /**
   * Steps run in order and each can end the request early: client check, worklist lookup, object
   * collection, tree building, then attachments. The response is only marked ok after all of them
   * succeed.
   */
  public GetStudyInfoResponse process() {
    logger.info("StudyInfo request from " + m_clientIP);

    logRequest();
    if (!checkClient()) {
      return m_wsResponse.error();
    }

    logger.debug("StudyInfo request from " + m_clientIP);

    String sourceStudy;
    String orderID;
    String study = m_request.getStudy();

    try {
      // The worklist query fetches only STAT and SSUI for rows whose SYUI equals the requested
      // study UID. The result shows whether the study exists and what its source study is.
      WorklistResult wr = getWorklistResult();
      wr.getTableParams().setDefaultFields(new String[] { "STAT", "SSUI" });
      Properties filters = new Properties();
      filters.setProperty("SYUI", study);
      wr.getTableParams().setDefaultFilters(filters);

      // Only the first matching row is read. A study with no worklist row is refused before any
      // image data is collected.
      if (wr.next(m_session) != true) { // no row found
        return m_wsResponse.error(
          WSResponse.ErrorType.PERMANENT,
          "Study was not found.",
          logger
        );
      }

      sourceStudy = wr.getValue(m_session, "SSUI");
      // Attachments are listed under the requested study UID, not the source study.
      orderID = study;
    } catch (Exception e) {
      logger.error(e);
      return m_wsResponse.error(
        WSResponse.ErrorType.PERMANENT,
        "Error checking study on worklist.",
        logger
      );
    }

    // A worklist SSUI that differs from the requested UID marks the study as a link to another
    // study. Only then is the source study reported.
    boolean isLinksStudy = (study.equals(sourceStudy) == false);

    QuickViewImages qvImages;
    try {
      qvImages = QuickViewImages.rmiCollectForAPI(null, study, study);
    } catch (Exception e) {
      logger.error(e);
      return m_wsResponse.error(
        WSResponse.ErrorType.PERMANENT,
        "Error collecting study information.",
        logger
      );
    }

    StudyInfoContentType content = new StudyInfoContentType();

    StudyInfoStudyType studyt = new StudyInfoStudyType();
    studyt.setUid(study);

    if (isLinksStudy) studyt.setSourceStudy(sourceStudy);
    StudyInfoDicomType dicom = new StudyInfoDicomType();
    Vector<QuickViewImages.QuickViewSeries> qvSeries = qvImages.getSeries();

    // Every instance and series number is parsed from its "iS" display text with Integer.parseInt.
    // One non-numeric or empty value throws NumberFormatException and fails the whole request, not
    // just that series.
    try {
    for (QuickViewImages.QuickViewSeries series : qvSeries) {
      StudyInfoSeriesType seriesit = new StudyInfoSeriesType();
      StudyInfoObjectType objectit = new StudyInfoObjectType();

      seriesit.setUid(series.getSeriesUid());
      // convert series number to integer
      seriesit.setNumber(
        Integer.parseInt(
          IMType
            .getTypeFor("iS")
            .displayFieldText(m_session, series.getSeriesNumber(), null, null)
        )
      );
      seriesit.setModality(series.getModality());
      seriesit.setDatetime(series.getDateTime());
      seriesit.setDescription(series.getDescription());

      QuickViewImages.QuickViewImageObject imgObj;
      QuickViewImages.QuickViewReport report;

      // The same study-wide report map is fetched for each series and consulted only for SRT
      // objects.
      HashMap<String, QuickViewImages.QuickViewReport> reports =
        qvImages.getReports();
      Vector<QuickViewImages.QuickViewObject> seriesObjects =
        series.getObjects();

      for (QuickViewImages.QuickViewObject obj : seriesObjects) {
        String fname = obj.getFileName();
        String sopClass = obj.getSOPClassUID();
        String docType = obj.getDocumentType();

        // Anything that is not a non-image object is treated as an image and cast to
        // QuickViewImageObject below.
        if (obj instanceof QuickViewImages.QuickViewNonImageObject) {
          OBJ_TYPE objType = sopClass2Tag(sopClass, fname);

          logger.info("sopClass: " + sopClass);
          // This shared element is only used for the CAD, PBD, PBR, PSG and RAW tags. The PDF, SRX
          // and other cases build their own element types.
          StudyInfoObjTypeNonImage nimageit = new StudyInfoObjTypeNonImage();
          nimageit.setUid(obj.getSOPInstanceUID());
          nimageit.setFile(fname);
          nimageit.setNumber(
            Integer.parseInt(
              IMType
                .getTypeFor("iS")
                .displayFieldText(
                  m_session,
                  obj.getInstanceNumber(),
                  null,
                  null
                )
            )
          );

          switch (objType) {
            case CAD:
              objectit.getMammoCad().add(nimageit);
              break;
            case PBD:
              objectit.getPbDictation().add(nimageit);
              break;
            case PBR:
              objectit.getPbReport().add(nimageit);
              break;
            case PDF:
              // PDF entries carry an optional document type. It is left unset when the object
              // reports none.
              StudyInfoObjTypePdf xmlPdf = new StudyInfoObjTypePdf();
              xmlPdf.setUid(obj.getSOPInstanceUID());
              xmlPdf.setNumber(
                Integer.parseInt(
                  IMType
                    .getTypeFor("iS")
                    .displayFieldText(
                      m_session,
                      obj.getInstanceNumber(),
                      null,
                      null
                    )
                )
              );
              xmlPdf.setFile(fname);
              if (docType != null) xmlPdf.setDocType(docType);
              objectit.getPdf().add(xmlPdf);
              break;
            case PSG:
              objectit.getPresentationState().add(nimageit);
              break;
            case RAW:
              objectit.getRawData().add(nimageit);
              break;
            case SRT:
              // An SRT object is listed only when the report map has an entry for its SOP instance
              // UID. Otherwise it is left out of the response entirely. UID, type, status and key
              // images come from that report, not from the object.
              if (reports != null) {
                report = reports.get(obj.getSOPInstanceUID());
                if (report != null) {
                  StudyInfoObjTypeReport xmlReport =
                    new StudyInfoObjTypeReport();
                  xmlReport.setUid(report.getSopInstanceUID());
                  xmlReport.setType(report.getType());
                  xmlReport.setStatus(report.getStatus());
                  xmlReport.setKeyImages(report.getKeyImages());
                  xmlReport.setFile(fname);
                  objectit.getReport().add(xmlReport);
                }
              }
              break;
            case SRX:
              // SRX objects share the unknown element type but go into their own unknown-report
              // list, keeping the SOP class so the caller can identify them.
              StudyInfoObjTypeUnknown xmlUnknownSR =
                new StudyInfoObjTypeUnknown();
              xmlUnknownSR.setUid(obj.getSOPInstanceUID());
              xmlUnknownSR.setSopClass(sopClass);
              xmlUnknownSR.setNumber(
                Integer.parseInt(
                  IMType
                    .getTypeFor("iS")
                    .displayFieldText(
                      m_session,
                      obj.getInstanceNumber(),
                      null,
                      null
                    )
                )
              );
              xmlUnknownSR.setFile(fname);
              objectit.getUnknownReport().add(xmlUnknownSR);
              break;
            // Reached only by OTHER, since every other tag has its own case.
            default:
              StudyInfoObjTypeUnknown xmlUnknown =
                new StudyInfoObjTypeUnknown();
              xmlUnknown.setUid(obj.getSOPInstanceUID());
              xmlUnknown.setSopClass(sopClass);
              xmlUnknown.setNumber(
                Integer.parseInt(
                  IMType
                    .getTypeFor("iS")
                    .displayFieldText(
                      m_session,
                      obj.getInstanceNumber(),
                      null,
                      null
                    )
                )
              );
              xmlUnknown.setFile(fname);
              objectit.getUnknown().add(xmlUnknown);
              break;
          }
        } else {
          // Images record frame count, columns and rows from the image object, plus the document
          // type when one is present.
          StudyInfoObjTypeImage imageit = new StudyInfoObjTypeImage();

          imageit.setUid(obj.getSOPInstanceUID());

          imgObj = (QuickViewImages.QuickViewImageObject) obj;
          int frames = imgObj.getFrameCount();
          int cols = imgObj.getCols();
          int rows = imgObj.getRows();
          imageit.setUid(imgObj.getSOPInstanceUID());
          imageit.setSopClass(sopClass);
          imageit.setNumber(
            Integer.parseInt(
              IMType
                .getTypeFor("iS")
                .displayFieldText(
                  m_session,
                  imgObj.getInstanceNumber(),
                  null,
                  null
                )
            )
          );
          imageit.setFrames(frames);
          imageit.setCols(cols);
          imageit.setRows(rows);
          imageit.setFile(fname);
          if (docType != null) imageit.setDocType(docType);
          objectit.getImage().add(imageit);
        }
      }
      // The object lists are attached only after all objects of the series are sorted. The series
      // is then added in the order QuickViewImages returns it.
      seriesit.setObjects(objectit);
      dicom.getSeries().add(seriesit);
      logger.info(
        "nimage count mammocad: " + objectit.getMammoCad().size()
      );
      logger.info(
        "nimage count pbdictation: " + objectit.getPbDictation().size()
      );
      logger.info("nimage count pbreport: " + objectit.getPbReport().size());
      logger.info(
        "nimage count presentationstate: " +
        objectit.getPresentationState().size()
      );
      logger.info(
        "nimage count rawdata: " + objectit.getRawData().size()
      );
      logger.info("image count: " + objectit.getImage().size());
    }
    } catch (NumberFormatException e) {
      logger.error(e);
      return m_wsResponse.error(
        WSResponse.ErrorType.PERMANENT,
        "Error collecting study information.",
        logger
      );
    }
    // Runs only after every series parsed without error, so a partly built DICOM tree is never
    // returned.
    studyt.setDicom(dicom);

    addAttachments(studyt.getNonDicom(), orderID);

    content.setStudy(studyt);

    GetStudyInfoResponse okResponse = m_wsResponse.ok();
    okResponse.setContent(content);

    return okResponse;
  }

  /**
   * Appends one StudyInfoNonDicomType per attachment listed under the given order ID. A null or
   * empty listing leaves the list unchanged.
   */
  void addAttachments(
    List<StudyInfoNonDicomType> attachmentList,
    String orderID
  ) {
    Vector<AttachmentManager.SchedulerAttachment> orderAttachments =
      AttachmentManager.listAttachments(orderID);

    if (orderAttachments == null || orderAttachments.isEmpty()) return;

    for (AttachmentManager.SchedulerAttachment att : orderAttachments) {
      String docType = att.getDocType();
      String attName = att.getName();

      AttachmentManager.TYPE type = att.getType();
      StudyInfoNonDicomType elem = new StudyInfoNonDicomType();
      // The element is added to the caller's list before it is filled; the branches below only set
      // its content.
      attachmentList.add(elem);

      // PDF attachments become a document entry with name and document type. Every other
      // attachment type becomes an image entry with a frame list.
      if (type == AttachmentManager.TYPE.PDF) {
        StudyInfoAttDocumentType doc = new StudyInfoAttDocumentType();
        doc.setName(attName);
        doc.setDocType(docType);
        elem.setAttDocument(doc);
      } else {
        StudyInfoAttImageType img = new StudyInfoAttImageType();
        img.setName(attName);
        img.setDocType(docType);

        // The frame list is attached before filling, so an attachment with no frames still reports
        // an empty frame list.
        StudyInfoAttFramesType imgFrameList = new StudyInfoAttFramesType();
        img.setAttFrames(imgFrameList);

        Vector<AttachmentManager.Frame> frames = att.getFrames();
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
