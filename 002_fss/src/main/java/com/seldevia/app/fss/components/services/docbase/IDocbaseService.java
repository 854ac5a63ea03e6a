/*
 * Declares the docbase service registered under ID: it lists docbases for a session key, builds a
 * config from XML, and returns configs per session key and server IP, including a cached default
 * that removeDefaultDocbaseConfig drops.
 */
package com.seldevia.app.fss.components.services.docbase;

import com.seldevia.app.fss.busobjects.IDocbaseConfig;
import com.seldevia.app.fss.busobjects.collections.DocbaseList;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.framework.components.services.IService;

public interface IDocbaseService extends IService
{
	/** Service ID */
	public static final String ID = "DocbaseService";

	public DocbaseList getDocbases(FSSSessionKey theKey);

	public IDocbaseConfig getDocbaseConfig(FSSSessionKey theKey, String theServerIp);

	public IDocbaseConfig createDocbaseConfig(String theXml);

	/**
	 * This method returns a cached default docbase configuration instance
	 * for the specified docbase session key
	 */
	public IDocbaseConfig getDefaultDocbaseConfig(FSSSessionKey theKey, String theServerIp);

	/**
	 * Takes the same key and server IP as getDefaultDocbaseConfig to name the cached entry.
	 */
	public void removeDefaultDocbaseConfig(FSSSessionKey theKey, String theServerIp);

}
