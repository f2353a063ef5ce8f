/*
 * Starts a DICOM media creation session for a list of studies, or for series or objects within
 * them, and returns the new session ID that the status check polls. process() runs strict stages.
 * It checks the client, then the global session, count and disk limits, then turns the overwrite
 * tags into coercion rules and checks media type and compression against the preference options.
 * Next it builds a map from study to subset, checking access for each study, and last it
 * configures and starts a DicomMediaCreator. Each failing stage returns an error at once, except
 * per-study access failures, which are collected and reported together after the loop.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CreateDicomMediaRequest;
import com.calretro.iface.types.CreateDicomMediaResponse;
import com.calretro.iface.types.InstanceIdentifierType;
import com.calretro.iface.types.TagValuePairType;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dicom.DicomMediaCreator;
import imagemed.dicom.DicomMediaSession;
import imagemed.imsession.IMEnvBase;
import imagemed.util.DualPropsConfigReader;
import imagemed.util.Helper;
import imagemed.util.IMProperties;
import imagemed.util.LocalizedMessage;
import imagemed.util.UserPreferences;

import java.text.Format;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CreateDicomMedia extends WSOperation<CreateDicomMediaResponse> 
{
    private static final Logger logger = 
        LogManager.getLogger("com.calretro.epws.createdicommedia");

    /**
     * Set once by the constructor; process() reads every input from it.
     */
    CreateDicomMediaRequest m_request;

    public CreateDicomMedia(WebServiceContext wsContext,
                        CreateDicomMediaRequest request)
    {
        super(wsContext, request.getContext(), CreateDicomMediaResponse.class);
        m_request = request;
    }

    void logRequest()
    {
        logger.debug("CreateDicomMedia Request");
        if (m_messageID != null) logger.debug(" Message ID: " + m_messageID);
        else logger.debug(" Message ID is [NULL]");

    } // void logRequest()

    public CreateDicomMediaResponse process() 
    {
        logger.info("CreateDicomMedia request was received from "+m_clientIP);
        logRequest();
        if (!checkClient()) return (CreateDicomMediaResponse)m_wsResponse.error();

        // Limits are checked before any input is parsed. Any limit that is hit gives a TRANSIENT
        // error, because the condition can clear once other sessions end.
        DicomMediaSession.MCSResult limitResult = DicomMediaSession.checkLimits();
        if (limitResult.getLimitType() != DicomMediaSession.MCSLimit.NONE) 
        {
            String errorMsg = null;
            if (limitResult.getLimitType() == DicomMediaSession.MCSLimit.RUNNING) {
                errorMsg = LocalizedMessage.getEnglishCompoundMessage
                    ("CD_BURNCD_SESSION_RUNNING_LIMIT_EXCEEDED",
                     new Format[] { null },
                     new Object[] { DicomMediaSession.MAX_IN_PROCESS },
                     true);
            } else if (limitResult.getLimitType() == DicomMediaSession.MCSLimit.COUNT) {
                errorMsg = LocalizedMessage.getEnglishCompoundMessage
                    ("CD_BURNCD_SESSION_TOTAL_LIMIT_EXCEEDED",
                     new Format[] { null },
                     new Object[] { DicomMediaSession.MAX_BURN },
                     true);
            } else {
                errorMsg = LocalizedMessage.getEnglishCompoundMessage
                    ("CD_BURNCD_DISK_LIMIT_EXCEEDED",
                     new Format[] { null },
                     new Object[] { DicomMediaSession.MAX_SPACE },
                     true);
            }
            return (CreateDicomMediaResponse) m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, errorMsg, logger);
        }

        String id = null;
        // Media type is uppercased and compression lowercased. These forms are passed on to the
        // creator and shown in errors, while the option lookup below ignores case anyway.
        String mediaType = m_request.getMediaType().toUpperCase();
        String compression = m_request.getCompression().toLowerCase();
        // A missing addViewer flag counts as false.
        boolean addViewer = m_request.isAddViewer() != null ? m_request.isAddViewer().booleanValue() : false;
        // Only the exact, case-sensitive string "FALSE" sets this flag, so "false" leaves it
        // false.
        boolean excludeReports = "FALSE".equals(m_request.getIncludeReport()) ? true : false;
        String profileUser = m_request.getUser();
        List<TagValuePairType> tvpList = m_request.getOverwriteTag();
        String anonymTags = new String();
        String coercionRules = null;
        StringBuilder sb = new StringBuilder(256);
        // The tag must be two four-digit hex groups joined by a comma, then a colon, then any
        // value. Tag "0010,0020" with value "X1" joins to "0010,0020:X1" and matches.
        Pattern tagPattern = Pattern.compile("^(\\p{XDigit}{4},\\p{XDigit}{4}):(.*)$");

        if (!tvpList.isEmpty()){
          for (TagValuePairType tvp: tvpList){
            logger.info("--------------");
            logger.info("dicom tag: " + tvp.getTag());
            logger.info("dicom value: " + tvp.getValue());
            anonymTags = tvp.getTag() + ":" + tvp.getValue();
            Matcher m = tagPattern.matcher(anonymTags);
            if(m.matches()){
              logger.info("m.group_1: " + m.group(1));
              logger.info("m.group_2: " + m.group(2));
              // Each matched entry adds one line such as (0010,0020)="X1", with any double quote
              // in the value escaped by a backslash.
              sb.append("(").append(m.group(1));
              sb.append(")=\"");
              sb.append(Helper.replace(m.group(2), "\"", "\\\""));
              sb.append("\"\n");
             } else {
               // An entry that does not parse is skipped with a warning rather than failing the
               // request.
               m_wsResponse.addWarning("OverwriteTag parameter could not be parsed (" + anonymTags + ")");
             }
           logger.info("--------------");
          }
        }

        // coercionRules stays null when no entry parsed, and in that case no rules are set on the
        // creator.
        if (sb.length() > 0) {
            coercionRules = sb.toString();
        }
        // Type and compression are checked only after the tags are parsed, and either check
        // failing ends the request with a PERMANENT error.
        if (getOptionValue(mediaType, 
                           UserPreferences.SELECT_MEDIA_TYPE.getOptions()) == null) 
        {
            return (CreateDicomMediaResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT,
                "Unrecognized Media Type: " + mediaType, logger);
        }
        if (getOptionValue(compression,
                                    UserPreferences.SELECT_MEDIA_COMPRESSION.getOptions()) == null) 
        {
            return (CreateDicomMediaResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT,
                "Unrecognized Compression:" + compression, logger);
        }
        // Keyed by study, so repeated identifiers for one study merge into a single subset.
        TreeMap<String, DicomMediaCreator.StudySubSet> studySet = 
            new TreeMap<String, DicomMediaCreator.StudySubSet>();
        //  Loop through studies.
        for (InstanceIdentifierType studyInstance : m_request.getIdentifiers()) 
        {
            List<InstanceIdentifierType.PartOfStudy> partOfStudies = studyInstance.getPartOfStudy();
            String study = studyInstance.getStudy();

            // Check access.
            if (!hasAccessToStudy(study)) {
                // A study the session cannot access is recorded as an error, and the loop goes on
                // so that every study is checked. The isOK check after the loop then fails the
                // whole request.
                m_wsResponse.addError(WSResponse.ErrorType.PERMANENT, "No such study: "+study);
                continue;
            }
            if (partOfStudies.isEmpty()) {
                // Add entire study.
                DicomMediaCreator.StudySubSet oldSubset = studySet.put(study, new DicomMediaCreator.StudySubSet());
                if (oldSubset != null && !oldSubset.includeEntireStudy()) {
                        m_wsResponse.addWarning("Both entire study and "+
                                "partial study entries for "+study+
                                "; adding entire study to the media");
                }
            }
            else {
            // Loop through PartOfStudy.
            for (InstanceIdentifierType.PartOfStudy partOfStudy : partOfStudies) {
                String pObject = partOfStudy.getObject();
                String pSeries = partOfStudy.getSeries();
                logger.info("pObject: "+pObject);
                logger.info("pSeries: "+pSeries);
                // Giving both an object and a series in one part is a PERMANENT error that ends
                // the request.
                if (pObject != null && !pObject.isEmpty() &&
                     pSeries != null && !pSeries.isEmpty()) {
                      return (CreateDicomMediaResponse)
                          m_wsResponse.error(WSResponse.ErrorType.PERMANENT,
                          "partOfStudy: Choice is either 'series' or 'object'", logger);
                }
                try {
                    // Add objects or series.
                    DicomMediaCreator.StudySubSet subSet = studySet.get(studyInstance.getStudy());
                    // The first partial entry for a study creates its subset; later series or
                    // objects for that study are added to it unless the entire study is included.
                    if (subSet == null || !subSet.includeEntireStudy()) {
                        if (subSet == null) subSet = new DicomMediaCreator.StudySubSet();
                        if (pObject != null && !pObject.isEmpty()) {
                            subSet.addObject(pObject);
                            logger.info("Study: "+studyInstance.getStudy()+
                                              " Object subSet: "+pObject);
                        } else {
                            subSet.addSeries(pSeries);
                            logger.info("Study: "+studyInstance.getStudy()+
                                              " Series subSet: "+pSeries);
                        }
                        // Putting the subset back is needed when it was newly created just above,
                        // because it is not in the map until this line.
                        studySet.put(studyInstance.getStudy(), subSet);
                    } else {
                        // The study is already included in full, so this partial entry is ignored.
                        m_wsResponse.addWarning("Both entire study and "+
                                "partial study entries for "+study+
                                "; adding entire study to the media");
                    }
                } catch (Exception e) {
                    // Any exception while adding a series or object aborts the request, and the
                    // error names the parameter that was being added.
                    logger.error("Invalid partOfStudy parameter: " + e);
                    return (CreateDicomMediaResponse) m_wsResponse.error(WSResponse.ErrorType.PERMANENT,
                            "Invalid "+ (pObject != null && !pObject.isEmpty() ? "cObject parameter: " + pObject
                                      : "cSeries parameter: " + pSeries));
                }

            } // for partOfStudy
            }
        } // for studyInstance
        // Errors collected in the loop, such as denied studies, fail the whole request even when
        // other studies were valid.
        if (!m_wsResponse.isOK()) return (CreateDicomMediaResponse)m_wsResponse.error();
        // An empty identifier list, or one where every study was rejected, ends here.
        if (studySet == null || studySet.isEmpty()) {
            return (CreateDicomMediaResponse) m_wsResponse.error
                (WSResponse.ErrorType.PERMANENT, "No study found", logger);
        } else {

          logger.info("=========================");
          logger.info("mediaType: "       + mediaType);
          logger.info("compression: "     + compression);
          logger.info("addViewer: "       + Boolean.toString(addViewer));
          logger.info("excludeReports: "  + Boolean.toString(excludeReports));
          logger.info("profileUser: "     + profileUser);
          logger.info("=========================");

          DicomMediaCreator mediaCreator = null;
          try {
              // Reports are always passed as IncludeReports.AUTO, while the excludeReports value
              // is only logged.
              mediaCreator = new DicomMediaCreator
                  ("user", studySet, mediaType, compression,
                   addViewer, DicomMediaCreator.IncludeReports.AUTO);
              // A profile user in the request wins. Otherwise the "profileuser" property from
              // cdburn.conf is used, read from the two paths built from CONF and CASES_HOME, and
              // "_self_" means no profile user is set.
              if (profileUser != null) { 
                  mediaCreator.setProfileUser(profileUser);
              } else {
                 DualPropsConfigReader burnCfg = new DualPropsConfigReader(IMEnvBase.getEnv("CONF") + "/cdburn.conf",IMEnvBase.getEnv("CASES_HOME") + "/cfg/cdburn.conf");
                 IMProperties    burnProps = burnCfg.getProperties();
                 // A null property set is treated as "_self_", which leaves the profile user
                 // unset.
                 String defUser    = burnProps == null ? "_self_" :
                                             burnCfg.getProperty("profileuser", 
                                                            "_self_");
                 if (!defUser.equals("_self_")) {
                    mediaCreator.setProfileUser(defUser);
                 }
              }
              if (coercionRules != null){
                mediaCreator.setCoercionRules(coercionRules);
              }
              logger.info("coercionRules: " + coercionRules);
              // Starts the session as the caller's session, and the ID read from the creator
              // afterwards is what the reply returns.
              mediaCreator.start(m_session);
              id = mediaCreator.getId();
              logger.info("Media Session ID:" + id);
              CreateDicomMediaResponse response = (CreateDicomMediaResponse)m_wsResponse.ok();
              response.setMediaSessionID(id);
              return response;
          } catch (Exception e) {
              // Any failure while configuring or starting the creator is logged and reported as a
              // generic error.
              logger.catching(e);
              return (CreateDicomMediaResponse)m_wsResponse.error
                  ("Error creating media", logger);
          }
        }
    } // public CreateDicomMediaResponse process() 

    /** Get option value as string for localized option lable
    @param paramValue the option lable 
    @param options the options list to search through
    @return the matching value or null
    */
    public String getOptionValue(String paramValue, UserPreferences.Option options[]) 
    {
        // Null input gives null. Otherwise the match ignores case and returns the option's stored
        // value, so "dvd" matches an option "DVD" and returns "DVD".
        if (paramValue == null)
            return null;
        for (int i= 0; i< options.length; i++) {
            if (paramValue.toLowerCase().equals((options[i]).getValue().toLowerCase())) {
                return (options[i]).getValue();
            }
        }
        return null;
    }

    @Override
    protected boolean isPermitted()
    {
       // Needs the same ForwardExport right as the status check in CheckDicomMedia.
       return m_session.getRights().hasRight(PacsRight.ForwardExport);   
    }
    
} // public class CreateDicomMedia extends WSOperation
