/*
 * Starts a DICOM media build through DicomMediaCreator and returns the ID of the new media
 * session. process checks the client, turns OverwriteTag pairs into coercion rule lines, checks
 * media type and compression against the user-preference option lists, and groups the requested
 * studies, series and objects into a TreeMap of StudySubSet keyed by study. Refused studies and
 * unparsable input are gathered in the base class's error and warning lists, and any error stops
 * the request before the creator is built.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CreateDicomMediaRequest;
import com.calretro.iface.types.CreateDicomMediaResponse;
import com.calretro.iface.types.InstanceIdentifierType;
import com.calretro.iface.types.TagValuePairType;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.dicom.DicomMediaCreator;
import imagemed.imsession.IMEnvBase;
import imagemed.util.DualPropsConfigReader;
import imagemed.util.Helper;
import imagemed.util.IMProperties;
import imagemed.util.UserPreferences;

import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CreateDicomMedia extends WSOperation
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.createdicommedia");
    CreateDicomMediaRequest m_request;

    //----------------------------------------------------------------------------------------------
    public CreateDicomMedia(WebServiceContext wsContext, CreateDicomMediaRequest request)
    {
        super(wsContext, request.getContext());
        m_request = request;
    }

    //----------------------------------------------------------------------------------------------
    CreateDicomMediaResponse errorResponse()
    {
        // Reports every accumulated error message, not only the newest, and logs each one.
        CreateDicomMediaResponse response = new CreateDicomMediaResponse();

        if (m_messageContext != null)
        	response.setContext(m_messageContext);

        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        for ( String errorMsg : m_errorMessages.getErrorMessage() ) {
        	logger.error("Error Response: " + errorMsg );
        }
        return response;
    }

    //----------------------------------------------------------------------------------------------
    CreateDicomMediaResponse errorResponse(String errorMessage)
    {
    	// Errors already added by the study loop are sent out alongside this one.
    	m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }    
    //----------------------------------------------------------------------------------------------
    void logRequest()
    {
    	logger.debug("CreateDicomMedia Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
    	else
			logger.debug(" Message ID is [NULL]");
    }
    
    //----------------------------------------------------------------------------------------------
    public CreateDicomMediaResponse process()
    {
    	logger.info("CreateDicomMedia request was received from " + m_clientIP);
    	logRequest();

		// No request field is read until the client check passes.
		if (!checkClient()) {
			return errorResponse();
		}
		String id = null;
		CreateDicomMediaResponse response = new CreateDicomMediaResponse();

		if (m_messageContext != null)
        	response.setContext(m_messageContext);

		// The values are passed on to DicomMediaCreator in these upper- and lower-cased forms.
		String mediaType = m_request.getMediaType().toUpperCase();
		String compression = m_request.getCompression().toLowerCase();
		// A missing addViewer flag counts as false.
		boolean addViewer = ( m_request.isAddViewer() != null ) ? m_request.isAddViewer().booleanValue() : false;
		// The comparison is case-sensitive: only the exact string FALSE sets this, while "false"
		// or null leave it false.
		boolean excludeReports = "FALSE".equals( m_request.getIncludeReport() );
		String profileUser = m_request.getUser();

		//----------------------------------------------------------------------
		List<TagValuePairType> tvpList = m_request.getOverwriteTag();
		String anonymTags = new String();
		String coercionRules = null;
		StringBuilder sb = new StringBuilder(256);

		// Accepts two four-hex-digit groups joined by a comma, a colon, then any value: tag
		// 0010,0020 with value ANON gives "0010,0020:ANON", group 1 "0010,0020" and group 2
		// "ANON". A value containing a line break does not match, since the dot excludes line
		// terminators by default.
		Pattern tagPattern = Pattern.compile("^(\\p{XDigit}{4},\\p{XDigit}{4}):(.*)$");

		if (!tvpList.isEmpty()) {
			for (TagValuePairType tvp : tvpList) {

				logger.info("--------------");
				logger.info("dicom tag: " + tvp.getTag() );
				logger.info("dicom value: " + tvp.getValue() );

				anonymTags = tvp.getTag() + ":" + tvp.getValue();

				Matcher m = tagPattern.matcher(anonymTags);
				if ( m.matches() ) {
					logger.info("m.group_1: " + m.group(1) );
					logger.info("m.group_2: " + m.group(2) );

					// Each matching pair becomes one line such as (0010,0020)="ANON" plus a
					// newline; the value first passes through Helper.replace with a quote and
					// backslash-quote as arguments.
					sb.append("(").append(m.group(1));
					sb.append(")=\"");
					sb.append(Helper.replace(m.group(2), "\"", "\\\""));
					sb.append("\"\n");
				}
				else {
					// A malformed pair is skipped with a warning and does not fail the request.
					addWarningMessage("OverwriteTag parameter could not be parsed (" + anonymTags + ")");
				}
				logger.info("--------------");
			}
		}

		// coercionRules stays null when no pair matched, which later keeps setCoercionRules from
		// being called.
		if ( sb.length() > 0 ) {
			coercionRules = sb.toString();
		}
		//----------------------------------------------------------------------
		if ( getOptionValue( mediaType, UserPreferences.SELECT_MEDIA_TYPE.getOptions() ) == null ) {
			return errorResponse("Unrecognized Media Type: " + mediaType );
		}

		if ( getOptionValue( compression, UserPreferences.SELECT_MEDIA_COMPRESSION.getOptions()) == null ) {
			return errorResponse("Unrecognized Compression:" + compression);
		}

		TreeMap<String, DicomMediaCreator.StudySubSet> studySet = new TreeMap<String, DicomMediaCreator.StudySubSet>();

        for (InstanceIdentifierType studyInstance : m_request.getIdentifiers())
        {
            List<InstanceIdentifierType.PartOfStudy> partOfStudies = studyInstance.getPartOfStudy();
            String study = studyInstance.getStudy();

            // Refused studies are recorded as errors and skipped rather than ending the loop, so
            // one response can list every refused study.
            if (!hasAccessToStudy(study)) {
            	addErrorMessage("No such study: " + study);
            	continue;
            }

            if (partOfStudies.isEmpty())
            {
            	// An entry with no part-of-study list asks for the whole study; put replaces any
            	// partial subset built from earlier entries, and the warning fires only when the
            	// replaced subset did not already include the entire study.
            	DicomMediaCreator.StudySubSet oldSubset = studySet.put(study, new DicomMediaCreator.StudySubSet());
                if (oldSubset != null && !oldSubset.includeEntireStudy()) {
                    addWarningMessage(
                            "Both entire study and partial study entries for " +
                            study + "; adding entire study to the media" );
                }

            }
            else
            {
                for (InstanceIdentifierType.PartOfStudy partOfStudy : partOfStudies)
                    {

				    	String pObject = partOfStudy.getObject();
                    	String pSeries = partOfStudy.getSeries();

                    	logger.info ("pObject: " + pObject);
				    	logger.info ("pSeries: " + pSeries);
						// An entry may name an object or a series but not both; a conflicting
						// entry ends the whole request at once, dropping studies already grouped.
						if ( pObject != null && !pObject.isEmpty()  &&
								pSeries != null && !pSeries.isEmpty() ) {

							return errorResponse("partOfStudy: Choice is either 'series' or 'object'");
						}

                        try {
                            DicomMediaCreator.StudySubSet subSet = studySet.get(studyInstance.getStudy());

                            if (subSet == null)
                            {
                                subSet = new DicomMediaCreator.StudySubSet();

							    // A non-empty object field takes precedence; otherwise the entry
							    // is added as a series.
							    if (pObject != null && !pObject.isEmpty())
                                {
                                    subSet.addObject(pObject);
                                    logger.info("Study: " + studyInstance.getStudy() + " Object subSet: " + pObject);
                                }
                                else
                                {
                                    subSet.addSeries(pSeries);
                                    logger.info("Study: " + studyInstance.getStudy() + " Series subSet: " + pSeries);
                                }

                                studySet.put(studyInstance.getStudy(), subSet);
                            }
                            else
                            {
                                // When an earlier entry already asked for the whole study, later
                                // partial entries are ignored with a warning, so the whole study
                                // wins whatever the entry order.
                                if (subSet.includeEntireStudy())
                                    addWarningMessage(
                                            "Both entire study and partial study entries for " +
                                                    study + "; adding entire study to the media" );
                                else if (pObject != null && !pObject.isEmpty())
                                    subSet.addObject(pObject);
                                else
                                    subSet.addSeries(pSeries);
                            }
                        }
                        catch (Exception e) {
                            // Any exception while filling the subset ends the request with an
                            // error naming the object or series value involved.
                            logger.error("Invalid partOfStudy parameter: " + e);
                            return errorResponse("Invalid " + (pObject != null && !pObject.isEmpty() ?
								"cObject parameter: " + pObject :
								"cSeries parameter: " + pSeries) );
                        }

                    }
            }
        }

        // Errors from the study loop, such as refused studies, are all reported here before any
        // media work starts.
        if ( hasError() ) {
        	return errorResponse();
		}

        // Refused studies have already returned at the error check and every accepted entry either
        // fills the map or returns, so an empty map here means the request listed no identifiers.
        if ( studySet == null || studySet.isEmpty() )
        	return errorResponse("No study found");

		logger.info("=========================");
		logger.info("mediaType: " + mediaType );
		logger.info("compression: " + compression );
		logger.info("addViewer: " + Boolean.toString(addViewer) );
		logger.info("excludeReports: " + Boolean.toString(excludeReports) );
		logger.info("profileUser: " + profileUser );
		logger.info("=========================");

		DicomMediaCreator mediaCreator = null;

		try {
			mediaCreator = new DicomMediaCreator(	"user",
											  	studySet,
											  	mediaType,
											  	compression,
											  	addViewer,
											  	DicomMediaCreator.IncludeReports.AUTO);

			// A profile user given in the request wins; otherwise the profileuser setting from
			// cdburn.conf is used, read through paths built from the CONF and CASES_HOME values of
			// IMEnvBase.getEnv.
			if ( profileUser != null ) {
				mediaCreator.setProfileUser( profileUser );
			}
			else {
				DualPropsConfigReader burnCfg = new DualPropsConfigReader(	IMEnvBase.getEnv( "CONF" ) + "/cdburn.conf",
																					IMEnvBase.getEnv( "CASES_HOME" ) + "/cfg/cdburn.conf");
				IMProperties burnProps = burnCfg.getProperties();
				// The value _self_, also used when no properties load or the key is absent, means
				// no profile user is set.
				String defUser = (burnProps == null) ? "_self_" : burnCfg.getProperty("profileuser", "_self_");
				if ( !defUser.equals( "_self_" ) )
					mediaCreator.setProfileUser( defUser );
			}

			if ( coercionRules != null ) {
				mediaCreator.setCoercionRules( coercionRules );
			}

			logger.info("coercionRules: " + coercionRules);
			// start receives the caller's session; the ID read afterwards is returned as the media
			// session ID, the value CheckDicomMedia looks the job up by.
			mediaCreator.start( m_session );
			id = mediaCreator.getId();
			logger.info("Media Session ID:" + id);
		}
		catch (Exception e) {
			// Any failure in construction, config reading or start becomes one generic error
			// message, and the exception itself is not logged.
			return errorResponse("Error creating media");
		}

		response.setResult("OK");
		response.setMediaSessionID(id);

        // Warnings such as skipped tag pairs or merged study entries travel with an OK result.
        if (hasWarning() ) {
            response.setWarnings(m_warningMessages);
        }
        return response;
    }

	//-----------------------------------------------------------------------------------------------
	// For correcting input flaw for selected value.
	public String getOptionValue(String paramValue, UserPreferences.Option[] options)
	{
		if (paramValue == null)
			return null;

		for (int i = 0; i < options.length; i++)
		{
			// Ignores case when comparing, but returns the option's stored spelling; null input or
			// no match gives null.
			if (paramValue.toLowerCase().equals(options[i].getValue().toLowerCase()))
				return options[i].getValue();
		}

		return null;
	}
	//----------------------------------------------------------------------------------------------
	@Override
	protected boolean isPermitted() {
		// Requires the ForwardExport right, the same right the status check requires.
		return m_session.getRights().hasRight(PacsRight.ForwardExport);
	}
}
