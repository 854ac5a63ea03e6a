package com.seldevia.app.dbtask;

import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfList;
import com.seldevia.fc.common.IDfList;

/**
 * Queues requests for the docbase's transformation server to transform an object's content
 * following a transformation profile.
 */
public class ContentTransform extends SysObjectTask
{
    private static final String TRANSCODE_METHOD = "TRANSCODE_CONTENT";

    public ContentTransform(IDfSession session)
    {
        super(session);
    }

    /**
     * Queues a request to transform page 0 of the source object's content in fromFormat, by the
     * profile object, into toFormat.
     * @param sequenceParams further parameters for the profile; may be ""
     * @return whether the request was queued
     */
    public boolean transform(String srcId, String profileId, String fromFormat, String toFormat,
                             String sequenceParams) throws DfException
    {
        IDfList args = new DfList();
        IDfList types = new DfList();
        IDfList values = new DfList();
        args.appendString("PAGE");
        types.appendString("I");
        values.appendString("0");
        args.appendString("SOURCE_FORMAT");
        types.appendString("S");
        values.appendString(fromFormat);
        args.appendString("MESSAGE");
        types.appendString("S");
        values.appendString("-profile_id=\"" + profileId + "\" " + sequenceParams);
        args.appendString("TARGET_FORMAT");
        types.appendString("S");
        values.appendString(toFormat);

        IDfCollection collection = session.apply(srcId, TRANSCODE_METHOD, args, types, values);
        if (collection == null) {
            return false;
        }
        try {
            // The request is queued once the server answers with its result row.
            return collection.next();
        } finally {
            collection.close();
        }
    }
}
