// Stand-in for the repository client's document class, with its virtual-document view.
package com.seldevia.fc.client;

import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfId;
import com.seldevia.fc.common.IDfId;
import com.seldevia.fc.stub.Docbase;
import com.seldevia.fc.stub.Rec;

import java.util.ArrayList;
import java.util.List;

class DfDocument
	extends DfSysObject
	implements IDfDocument
{
	/**
	 * The root and, through dmr_containment rows, every component bound to its row's version label or else to the
	 * given label, followed down; each id once.
	 */
	public IDfVirtualDocument asVirtualDocument(String theLabel, boolean followRootAssembly)
	{
		final List theIds = new ArrayList();
		theIds.add(myRec.id);
		Docbase d = mySession.myDocbase;
		List theAll = d.all();
		for (int n = 0; n < theIds.size(); n++)
		{
			for (int i = 0; i < theAll.size(); i++)
			{
				Rec c = (Rec)theAll.get(i);
				if (!c.type.isA("dmr_containment") || !c.str("parent_id").equals(theIds.get(n)))
				{
					continue;
				}
				String theBinding = c.str("version_label").length() > 0 ? c.str("version_label") : theLabel;
				for (int j = 0; j < theAll.size(); j++)
				{
					Rec v = (Rec)theAll.get(j);
					if (v.str("i_chronicle_id").equals(c.str("component_id")) && v.list("r_version_label").contains(theBinding)
						&& !theIds.contains(v.id))
					{
						theIds.add(v.id);
					}
				}
			}
		}
		return new IDfVirtualDocument()
		{
			public int getUniqueObjectIdCount()
			{
				return theIds.size();
			}

			public IDfId getUniqueObjectId(int i)
			{
				return new DfId((String)theIds.get(i));
			}
		};
	}
}
