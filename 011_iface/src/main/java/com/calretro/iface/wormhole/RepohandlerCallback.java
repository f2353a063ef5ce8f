/*
 * Answers a repository-handler callback: processParams copies the repository path, mount, study,
 * dirty flag and old mount from the request into fields, logs them, and rejects the call when
 * study or repository path is null. doJob does no further work and returns an ok response. The two
 * transaction-answer methods map a response to its result string and back, recognising only the OK
 * code.
 */
package com.calretro.iface.wormhole;

import imagemed.util.Helper;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RepohandlerCallback extends WormholeOperation<RepohandlerCallbackResponse> {
	private static final Logger logger = LogManager.getLogger(RepohandlerCallback.class);
	RepohandlerCallbackRequest request;
	
	String repoPath, mount, study;
	
	boolean isDirty;
	String oldMount;
	
	public RepohandlerCallback(WebServiceContext wsContext, RepohandlerCallbackRequest request) {
		super(wsContext, request.getTransaction(), RepohandlerCallbackResponse.class);
		this.request = request;
	}
	
	@Override
	RepohandlerCallbackResponse processParams() {
		repoPath = request.getRepository();
		mount = request.getRepoMount();
		study = request.getStudy();
		isDirty = request.isRepoDirty();
		oldMount = request.getRepoOldMount();
		logger.info("RepohandlerCallback request was received from "+clientIP+", repopath:"+repoPath+", mount:"+mount+", study:"+study+", isDirty:"+isDirty+", oldmount:"+oldMount);
		logParam(logger, transactionID, "Transaction ID");
		
		// Mount, dirty flag and old mount are optional; only study and repoPath are checked.
		if (study == null || repoPath == null) 
			return responseBuilder.error("A mandatory parameter is missing (Study or Repopath)", logger);
		
		// null signals that the parameters are valid
		Helper.DEBUG("RepohandlerCallback processParams return null, correct");
		return null;
	}

	@Override
	RepohandlerCallbackResponse doJob() {
		Helper.DEBUG("RepohandlerCallbackResponse doJob runs");
		return responseBuilder.ok();
	}
	
	@Override
	RepohandlerCallbackResponse fromTransactionAnswer(String answer) {
		if (WormholeResponse.ResultCode.OK.name().equals(answer))
			return responseBuilder.ok();
		// Any answer other than the OK name, including null, yields null rather than an error
		// response.
		return null;
	}

	@Override
	String toTransactionAnswer(RepohandlerCallbackResponse result) {
		return result.getResult();
	}

}
