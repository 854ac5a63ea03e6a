// Stand-in repository: evaluator for the DQL shapes the project sends (SELECT [FOR p] ... FROM t [(ALL)] [WHERE] [ORDER BY], UPDATE ... OBJECTS SET, CREATE TYPE, qualifications).
package com.seldevia.fc.stub;

import com.seldevia.fc.client.IDfACL;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfAttr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Dql
{
	/** Query result: column names and rows of values (a List for a repeating column). */
	public static class Result
	{
		public final List columns = new ArrayList();
		public final List rows = new ArrayList();

		public Result(String theColumn, Object theValue)
		{
			if (theColumn != null)
			{
				columns.add(theColumn);
				rows.add(new Object[] {theValue});
			}
		}
	}

	private static final String STR = "\u0001";
	private static final String[] PERMITS = {"none", "browse", "read", "relate", "version", "write", "delete"};

	private final Docbase myDb;
	private final String myUser;
	private final List myToks = new ArrayList();
	private int myPos = 0;
	private TypeDef myType;

	private Dql(Docbase theDb, String theUser, String theText)
		throws DfException
	{
		myDb = theDb;
		myUser = theUser;
		tokenize(theText);
	}

	public static Result run(Docbase theDb, String theUser, String theDql)
		throws DfException
	{
		Dql q = new Dql(theDb, theUser, theDql);
		String theVerb = q.next().toLowerCase();
		try
		{
			if (theVerb.equals("select"))
			{
				return q.select();
			}
			if (theVerb.equals("update"))
			{
				return q.update();
			}
			if (theVerb.equals("create") && q.accept("type"))
			{
				return q.createType();
			}
		}
		catch (RuntimeException theError)
		{
			throw new DfException("Bad value in DQL: " + theDql, theError);
		}
		throw new DfException("Unsupported DQL statement: " + theDql);
	}

	/** The objects matching "type [(ALL)] [WHERE condition]". */
	public static List qualify(Docbase theDb, String theUser, String theQualification)
		throws DfException
	{
		Dql q = new Dql(theDb, theUser, theQualification);
		boolean isAll = q.from();
		Cond theWhere = q.accept("where") ? q.or() : null;
		q.end();
		return q.match(isAll, theWhere, IDfACL.DF_PERMIT_BROWSE);
	}

	// ---- statements

	private Result select()
		throws DfException
	{
		int theLevel = IDfACL.DF_PERMIT_BROWSE;
		if (accept("for"))
		{
			String p = next().toLowerCase();
			theLevel = 1 + java.util.Arrays.asList(PERMITS).indexOf(p);
			if (theLevel == 0)
			{
				throw new DfException("Unknown permit level " + p);
			}
		}
		List theCols = new ArrayList();
		if (!accept("*"))
		{
			do
			{
				theCols.add(next().toLowerCase());
			}
			while (accept(","));
		}
		expect("from");
		boolean isAll = from();
		if (theCols.isEmpty())
		{
			theCols.add("r_object_id");
			List a = myType.attrs();
			for (int i = 0; i < a.size(); i++)
			{
				theCols.add(((TypeDef.Attr)a.get(i)).getName());
			}
		}
		Result theResult = new Result(null, null);
		for (int i = 0; i < theCols.size(); i++)
		{
			String c = (String)theCols.get(i);
			TypeDef.Attr a = attr(c);
			if (a == null && !c.equals("r_object_id"))
			{
				throw new DfException("Unknown column " + c + " of type " + myType.name);
			}
			theResult.columns.add(c);
		}
		Cond theWhere = accept("where") ? or() : null;
		final List theOrder = new ArrayList();
		if (accept("order"))
		{
			expect("by");
			do
			{
				String c = next().toLowerCase();
				if (attr(c) == null && !c.equals("r_object_id"))
				{
					throw new DfException("Unknown order column " + c);
				}
				boolean isDesc = accept("desc");
				if (!isDesc)
				{
					accept("asc");
				}
				theOrder.add(new Object[] {name(c), Boolean.valueOf(isDesc)});
			}
			while (accept(","));
		}
		end();
		List theRecs = match(isAll, theWhere, theLevel);
		Collections.sort(theRecs, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				for (int i = 0; i < theOrder.size(); i++)
				{
					Object[] o = (Object[])theOrder.get(i);
					Integer c = cmp(((Rec)a).get((String)o[0]), ((Rec)b).get((String)o[0]));
					if (c != null && c.intValue() != 0)
					{
						return ((Boolean)o[1]).booleanValue() ? -c.intValue() : c.intValue();
					}
				}
				return 0;
			}
		});
		for (int i = 0; i < theRecs.size(); i++)
		{
			Rec r = (Rec)theRecs.get(i);
			Object[] theRow = new Object[theCols.size()];
			for (int j = 0; j < theRow.length; j++)
			{
				Object v = r.get(name((String)theCols.get(j)));
				theRow[j] = v instanceof List ? new ArrayList((List)v) : v;
			}
			theResult.rows.add(theRow);
		}
		return theResult;
	}

	private Result update()
		throws DfException
	{
		boolean isAll = from();
		expect("objects");
		List theSets = new ArrayList();
		while (accept("set"))
		{
			String c = next().toLowerCase();
			TypeDef.Attr a = attr(c);
			if (a == null)
			{
				throw new DfException("Unknown attribute " + c);
			}
			expect("=");
			theSets.add(new Object[] {a.getName(), literal()});
			accept(",");
		}
		Cond theWhere = accept("where") ? or() : null;
		end();
		List theRecs = match(isAll, theWhere, IDfACL.DF_PERMIT_WRITE);
		int theCount = 0;
		for (int i = 0; i < theRecs.size(); i++)
		{
			Rec r = ((Rec)theRecs.get(i)).copy();
			for (int j = 0; j < theSets.size(); j++)
			{
				Object[] s = (Object[])theSets.get(j);
				r.set((String)s[0], s[1]);
			}
			try
			{
				myDb.store(r, myUser, true);
				theCount++;
			}
			catch (DfException theError)
			{
				// an object locked by another user is left unchanged and not counted
			}
		}
		return new Result("objects_updated", new Integer(theCount));
	}

	private Result createType()
		throws DfException
	{
		String theName = next();
		List theAttrs = new ArrayList();
		expect("(");
		while (!accept(")"))
		{
			String n = next();
			String t = next().toLowerCase();
			String theLength = "0";
			if (accept("("))
			{
				theLength = next();
				expect(")");
			}
			theAttrs.add(new String[] {n, t, theLength, String.valueOf(accept("repeating"))});
			accept(",");
		}
		String theSuper = null;
		if (accept("with"))
		{
			expect("supertype");
			theSuper = next();
		}
		end();
		myDb.defineType(theName, theSuper, theAttrs);
		myDb.syncTypeRows();
		Rec r = myDb.find("dm_type", "name", theName.toLowerCase());
		return new Result("new_object_id", r == null ? "" : r.id);
	}

	/** Reads "type [(ALL)]" and returns whether ALL was given. */
	private boolean from()
		throws DfException
	{
		String t = next();
		myType = myDb.type(t);
		if (myType == null)
		{
			throw new DfException("Unknown type " + t);
		}
		if (peek("(") && myPos + 2 < myToks.size() && ((String)myToks.get(myPos + 1)).equalsIgnoreCase("all"))
		{
			next();
			next();
			expect(")");
			return true;
		}
		return false;
	}

	/** Objects of the type or a subtype, current versions unless ALL, with at least theLevel permit, passing the condition. */
	private List match(boolean isAll, Cond theWhere, int theLevel)
	{
		List theResult = new ArrayList();
		List theObjects = myDb.all();
		for (int i = 0; i < theObjects.size(); i++)
		{
			Rec r = (Rec)theObjects.get(i);
			if (r.type.isA(myType.name) && (isAll || Docbase.isCurrent(r)) && myDb.permit(r, myUser) >= theLevel
				&& (theWhere == null || theWhere.eval(r, -1)))
			{
				theResult.add(r);
			}
		}
		return theResult;
	}

	// ---- conditions

	abstract static class Cond
	{
		abstract boolean eval(Rec r, int theIndex);
	}

	abstract static class Operand
	{
		abstract Object value(Rec r, int theIndex);
	}

	private Cond or()
		throws DfException
	{
		final Cond a = and();
		if (!accept("or"))
		{
			return a;
		}
		final Cond b = or();
		return new Cond()
		{
			boolean eval(Rec r, int i)
			{
				return a.eval(r, i) || b.eval(r, i);
			}
		};
	}

	private Cond and()
		throws DfException
	{
		final Cond a = not();
		if (!accept("and"))
		{
			return a;
		}
		final Cond b = and();
		return new Cond()
		{
			boolean eval(Rec r, int i)
			{
				return a.eval(r, i) && b.eval(r, i);
			}
		};
	}

	private Cond not()
		throws DfException
	{
		if (accept("not"))
		{
			final Cond a = not();
			return new Cond()
			{
				boolean eval(Rec r, int i)
				{
					return !a.eval(r, i);
				}
			};
		}
		if (accept("("))
		{
			Cond a = or();
			expect(")");
			return a;
		}
		if (accept("any"))
		{
			final Cond a;
			if (accept("("))
			{
				a = or();
				expect(")");
			}
			else
			{
				a = predicate();
			}
			return new Cond()
			{
				boolean eval(Rec r, int i)
				{
					int n = 0;
					List theAttrs = r.type.attrs();
					for (int k = 0; k < theAttrs.size(); k++)
					{
						n = Math.max(n, r.list(((TypeDef.Attr)theAttrs.get(k)).getName()).size());
					}
					for (int k = 0; k < n; k++)
					{
						if (a.eval(r, k))
						{
							return true;
						}
					}
					return false;
				}
			};
		}
		if (accept("folder"))
		{
			expect("(");
			Object theArg = literal();
			final boolean isDescend = accept(",") && expect("descend");
			expect(")");
			Rec f = theArg instanceof String && ((String)theArg).startsWith("/") ? myDb.byPath((String)theArg)
				: myDb.get(String.valueOf(theArg));
			final String theFolder = f == null ? null : f.id;
			return new Cond()
			{
				boolean eval(Rec r, int i)
				{
					return inFolder(r, theFolder, isDescend, new HashSet());
				}
			};
		}
		if (peek("true") || peek("false"))
		{
			final boolean b = next().equalsIgnoreCase("true");
			return new Cond()
			{
				boolean eval(Rec r, int i)
				{
					return b;
				}
			};
		}
		return predicate();
	}

	private boolean inFolder(Rec r, String theFolder, boolean isDescend, Set theSeen)
	{
		List theParents = r.list("i_folder_id");
		if (theFolder == null || theParents.contains(theFolder))
		{
			return theFolder != null;
		}
		for (int i = 0; isDescend && i < theParents.size(); i++)
		{
			Rec p = myDb.get((String)theParents.get(i));
			if (p != null && theSeen.add(p.id) && inFolder(p, theFolder, true, theSeen))
			{
				return true;
			}
		}
		return false;
	}

	private Cond predicate()
		throws DfException
	{
		final Operand a = operand();
		final boolean isNot = accept("not");
		if (accept("in"))
		{
			final List theValues = new ArrayList();
			expect("(");
			while (!accept(")"))
			{
				theValues.add(literal());
				accept(",");
			}
			return new Cond()
			{
				boolean eval(Rec r, int i)
				{
					return isNot != test(a.value(r, i), "in", theValues);
				}
			};
		}
		final String op = isNot ? "not like" : next().toLowerCase();
		if (op.equals("not like") ? !accept("like") : !(op.equals("like") || "= <> != < > <= >=".indexOf(op) >= 0))
		{
			throw new DfException("Unexpected " + op + " in condition");
		}
		final Operand b = operand();
		return new Cond()
		{
			boolean eval(Rec r, int i)
			{
				return test(a.value(r, i), op, b.value(r, i));
			}
		};
	}

	/** An attribute (a List when repeating outside ANY, its value at the ANY index inside) or a literal. */
	private Operand operand()
		throws DfException
	{
		String t = (String)myToks.get(Math.min(myPos, myToks.size() - 1));
		if (t.startsWith(STR) || Character.isDigit(t.charAt(0)) || t.startsWith("-") || t.equalsIgnoreCase("true")
			|| t.equalsIgnoreCase("false") || ((t.equalsIgnoreCase("id") || t.equalsIgnoreCase("date")) && peekAt(1, "(")))
		{
			final Object v = literal();
			return new Operand()
			{
				Object value(Rec r, int i)
				{
					return v;
				}
			};
		}
		final String n = name(next());
		if (attr(n) == null && !n.equals("r_object_id"))
		{
			throw new DfException("Unknown attribute " + n + " of type " + myType.name);
		}
		return new Operand()
		{
			Object value(Rec r, int i)
			{
				Object v = r.get(n);
				if (v instanceof List && i >= 0)
				{
					return i < ((List)v).size() ? ((List)v).get(i) : null;
				}
				return v;
			}
		};
	}

	private Object literal()
		throws DfException
	{
		String t = next();
		if (t.startsWith(STR))
		{
			return t.substring(1);
		}
		if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false"))
		{
			return Boolean.valueOf(t);
		}
		if (t.equalsIgnoreCase("id") || t.equalsIgnoreCase("date"))
		{
			expect("(");
			String s = next();
			expect(")");
			return t.equalsIgnoreCase("id") ? (Object)s.substring(1) : Rec.convert(s.substring(1), IDfAttr.DM_TIME);
		}
		try
		{
			return t.indexOf('.') >= 0 ? (Object)new Double(t) : new Integer(t);
		}
		catch (NumberFormatException theError)
		{
			throw new DfException("Bad literal " + t);
		}
	}

	static boolean test(Object a, String op, Object b)
	{
		if (a instanceof List)
		{
			for (int i = 0; i < ((List)a).size(); i++)
			{
				if (test(((List)a).get(i), op, b))
				{
					return true;
				}
			}
			return false;
		}
		if (op.equals("in"))
		{
			for (int i = 0; i < ((List)b).size(); i++)
			{
				if (test(a, "=", ((List)b).get(i)))
				{
					return true;
				}
			}
			return false;
		}
		if (op.endsWith("like"))
		{
			String p = Rec.toStr(b).replaceAll("([\\\\.\\[\\]{}()*+?^$|])", "\\\\$1").replace('_', '.').replaceAll("%", ".*");
			return op.startsWith("not") != (a != null && Rec.toStr(a).matches(p));
		}
		Integer c = cmp(a, b);
		if (c == null)
		{
			return op.equals("<>") || op.equals("!=");
		}
		int n = c.intValue();
		return op.equals("=") ? n == 0 : op.equals("<>") || op.equals("!=") ? n != 0 : op.equals("<") ? n < 0
			: op.equals(">") ? n > 0 : op.equals("<=") ? n <= 0 : n >= 0;
	}

	/** Compares two values by the type of the typed one; null when either is missing or they cannot be compared. */
	static Integer cmp(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return null;
		}
		if (a instanceof Date || b instanceof Date)
		{
			Date x = (Date)Rec.convert(a, IDfAttr.DM_TIME);
			Date y = (Date)Rec.convert(b, IDfAttr.DM_TIME);
			return x == null || y == null ? null : new Integer(x.compareTo(y));
		}
		if (a instanceof Boolean || b instanceof Boolean)
		{
			return new Integer(Rec.convert(a, IDfAttr.DM_BOOLEAN).equals(Rec.convert(b, IDfAttr.DM_BOOLEAN)) ? 0 : 1);
		}
		if (a instanceof Number || b instanceof Number)
		{
			try
			{
				return new Integer(Double.compare(Double.parseDouble(Rec.toStr(a)), Double.parseDouble(Rec.toStr(b))));
			}
			catch (NumberFormatException theError)
			{
				return null;
			}
		}
		return new Integer(Rec.toStr(a).compareTo(Rec.toStr(b)));
	}

	/** An attribute name with the "_i" suffix dropped when only the plain name exists. */
	private String name(String n)
	{
		n = n.toLowerCase();
		if (myType.attr(n) == null && n.endsWith("_i") && (myType.attr(n.substring(0, n.length() - 2)) != null
			|| n.equals("r_object_id_i")))
		{
			return n.substring(0, n.length() - 2);
		}
		return n;
	}

	private TypeDef.Attr attr(String n)
	{
		return myType.attr(name(n));
	}

	// ---- tokens

	private void tokenize(String s)
		throws DfException
	{
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			if (Character.isWhitespace(c))
			{
				i++;
			}
			else if (c == '\'' || c == '"')
			{
				StringBuffer b = new StringBuffer();
				int j = i + 1;
				while (true)
				{
					if (j >= s.length())
					{
						throw new DfException("Unterminated quote in DQL: " + s);
					}
					if (s.charAt(j) == c && j + 1 < s.length() && s.charAt(j + 1) == c)
					{
						b.append(c);
						j += 2;
					}
					else if (s.charAt(j) == c)
					{
						break;
					}
					else
					{
						b.append(s.charAt(j++));
					}
				}
				myToks.add(c == '\'' ? STR + b : b.toString());
				i = j + 1;
			}
			else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || (c == '-' && i + 1 < s.length()
				&& Character.isDigit(s.charAt(i + 1))))
			{
				int j = i + 1;
				while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '.'))
				{
					j++;
				}
				myToks.add(s.substring(i, j));
				i = j;
			}
			else if ((c == '<' || c == '>' || c == '!') && i + 1 < s.length() && (s.charAt(i + 1) == '=' || s.charAt(i + 1) == '>'))
			{
				myToks.add(s.substring(i, i + 2));
				i += 2;
			}
			else
			{
				myToks.add(String.valueOf(c));
				i++;
			}
		}
	}

	private String next()
		throws DfException
	{
		if (myPos >= myToks.size())
		{
			throw new DfException("Unexpected end of DQL");
		}
		return (String)myToks.get(myPos++);
	}

	private boolean peek(String t)
	{
		return peekAt(0, t);
	}

	private boolean peekAt(int theOffset, String t)
	{
		return myPos + theOffset < myToks.size() && ((String)myToks.get(myPos + theOffset)).equalsIgnoreCase(t);
	}

	private boolean accept(String t)
	{
		if (peek(t))
		{
			myPos++;
			return true;
		}
		return false;
	}

	private boolean expect(String t)
		throws DfException
	{
		if (!accept(t))
		{
			throw new DfException("Expected " + t + " in DQL at " + (myPos < myToks.size() ? myToks.get(myPos) : "end"));
		}
		return true;
	}

	private void end()
		throws DfException
	{
		if (myPos < myToks.size())
		{
			throw new DfException("Unexpected " + myToks.get(myPos) + " in DQL");
		}
	}
}
