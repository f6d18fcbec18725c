/*
 * Server-side RMI skeleton for ReportServer. dispatch resolves each incoming call to an operation
 * number from 0 to 11, reads that method's arguments from the RemoteCall input stream, calls the
 * matching ReportServer method and writes its return value to the result stream. The operation
 * number either arrives directly, in which case the interface hash must match, or is derived from
 * a per-method hash. Faults while reading arguments become UnmarshalException and faults while
 * writing the reply become MarshalException, while exceptions thrown by the server methods pass
 * through unchanged. getOperations exposes the method signatures in the same order as the
 * operation numbers.
 */
package com.taldador.reportserver;

import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanView;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Operation numbers in dispatch match the positions in operations. Methods are listed
 * alphabetically and overloads by parameter list, so any added method shifts both together.
 */
public final class ReportServer_Skel implements Skeleton {

	/* constructors */
	public ReportServer_Skel() {
	}

	/* methods */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
			throws Exception {

		// A negative opnum means the caller named the method by its per-method hash, which is
		// translated to an opnum here. An unknown hash is rejected before any argument is read.
		// For example, hash 4580284606638565835L becomes opnum 4, addRepeatedStaticQuery(long,
		// long, QueryBeanView).
		if (opnum < 0) {
			if (hash == -6877369254447920415L) {
				opnum = 0;
			} else if (hash == 7657913933673721615L) {
				opnum = 1;
			} else if (hash == -5142591469163478512L) {
				opnum = 2;
			} else if (hash == 2911767360454878306L) {
				opnum = 3;
			} else if (hash == 4580284606638565835L) {
				opnum = 4;
			} else if (hash == -393221819479575735L) {
				opnum = 5;
			} else if (hash == 2664948951193314199L) {
				opnum = 6;
			} else if (hash == 9148519830285057332L) {
				opnum = 7;
			} else if (hash == 32484557371359282L) {
				opnum = 8;
			} else if (hash == -8289355832901640953L) {
				opnum = 9;
			} else if (hash == -1530686801740210055L) {
				opnum = 10;
			} else if (hash == -4041763621480679417L) {
				opnum = 11;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// A non-negative opnum is used as an index only when the caller's interface hash
			// equals this value, the same one held in interfaceHash. A caller compiled against a
			// different method list is refused instead of being routed to the wrong method.
			if (hash != -6100346560488995238L)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// obj must be the concrete ReportServer; any other Remote object raises ClassCastException
		// here.
		com.taldador.reportserver.ReportServer server = (com.taldador.reportserver.ReportServer) obj;
		switch (opnum) {
		case 0: // addOneTimeStaticQuery(long, QueryBeanView)
		{
			long $param_long_1;
			QueryBeanView $param_1;
			ObjectInput in;
			// Arguments are read in declaration order, with longs read through readLong and
			// objects through readObject. The order must match how the caller wrote them, or
			// values land in the wrong parameter or fail the cast.
			try {
				in = call.getInputStream();
				$param_long_1 = in.readLong();
				$param_1 = (QueryBeanView) in.readObject();
			} catch (java.io.IOException ioexc) {
				// Only IOException and ClassNotFoundException become UnmarshalException; a
				// ClassCastException from the casts above is not caught.
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				// The input is released in finally, so it is freed even when unmarshalling fails,
				// and always before the server method runs.
				call.releaseInputStream();
			}
			// Exceptions from the server method, such as ReportServerException, are not caught and
			// leave dispatch as thrown.
			String $result = server.addOneTimeStaticQuery($param_long_1,
					$param_1);
			try {
				// getResultStream(true) opens the reply as a normal return, and the returned query
				// id is then written as one object.
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				// Only a failure writing the reply lands here, after the query has already been
				// added on the server.
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		// The bean name String is read between the start time and the view, matching the parameter
		// order.
		case 1: // addOneTimeStaticQuery(long, String, QueryBeanView)
		{
			long $param_long_1;
			String $param_String_2;
			QueryBeanView $param_3;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_long_1 = in.readLong();
				$param_String_2 = (String) in.readObject();
				$param_3 = (QueryBeanView) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.addOneTimeStaticQuery($param_long_1,
					$param_String_2, $param_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 2: // addRepeatedDynamicQuery(long, long, QueryBeanView)
		{
			long $param_long_1;
			long $param_long_2;
			QueryBeanView $param_3;
			ObjectInput in;
			try {
				in = call.getInputStream();
				// The first long is startTime and the second is delay, as in
				// ReportServer.addRepeatedDynamicQuery.
				$param_long_1 = in.readLong();
				$param_long_2 = in.readLong();
				$param_3 = (QueryBeanView) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.addRepeatedDynamicQuery($param_long_1,
					$param_long_2, $param_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 3: // addRepeatedDynamicQuery(long, long, String, QueryBeanView)
		{
			long $param_long_1;
			long $param_long_2;
			String $param_String_3;
			QueryBeanView $param_4;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_long_1 = in.readLong();
				$param_long_2 = in.readLong();
				// The String comes after both longs and before the view, so the read sequence is
				// long, long, object, object.
				$param_String_3 = (String) in.readObject();
				$param_4 = (QueryBeanView) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.addRepeatedDynamicQuery($param_long_1,
					$param_long_2, $param_String_3, $param_4);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 4: // addRepeatedStaticQuery(long, long, QueryBeanView)
		{
			long $param_long_1;
			long $param_long_2;
			QueryBeanView $param_3;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_long_1 = in.readLong();
				// Same layout as opnum 2, but the call goes to addRepeatedStaticQuery.
				$param_long_2 = in.readLong();
				$param_3 = (QueryBeanView) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.addRepeatedStaticQuery($param_long_1,
					$param_long_2, $param_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 5: // addRepeatedStaticQuery(long, long, String, QueryBeanView)
		{
			long $param_long_1;
			long $param_long_2;
			String $param_String_3;
			QueryBeanView $param_4;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_long_1 = in.readLong();
				$param_long_2 = in.readLong();
				// Same layout as opnum 3, but the call goes to addRepeatedStaticQuery.
				$param_String_3 = (String) in.readObject();
				$param_4 = (QueryBeanView) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			String $result = server.addRepeatedStaticQuery($param_long_1,
					$param_long_2, $param_String_3, $param_4);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 6: // getLatestQueryResult(String)
		{
			String $param_String_1;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			com.taldador.coreman.sdk.query.IQueryResult $result = server
					.getLatestQueryResult($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The result is written with writeObject, so a null result reaches the caller as
				// null.
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 7: // getQueryIds()
		{
			// getQueryIds takes no arguments, so the input is released without reading anything,
			// and the whole id array is written as one object.
			call.releaseInputStream();
			String[] $result = server.getQueryIds();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		// getQueryResult has its own opnum even though ReportServer answers it the same as
		// getLatestQueryResult.
		case 8: // getQueryResult(String)
		{
			String $param_String_1;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			com.taldador.coreman.sdk.query.IQueryResult $result = server
					.getQueryResult($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 9: // getQueryResultHistory(String)
		{
			String $param_String_1;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			com.taldador.coreman.sdk.query.IQueryResult[] $result = server
					.getQueryResultHistory($param_String_1);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The whole result array is written as a single object.
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 10: // getQueryResultHistory(String, long, long)
		{
			String $param_String_1;
			long $param_long_2;
			long $param_long_3;
			ObjectInput in;
			try {
				in = call.getInputStream();
				// Here the String comes first and the two longs follow, the reverse of the add
				// methods, so the read order differs from theirs.
				$param_String_1 = (String) in.readObject();
				$param_long_2 = in.readLong();
				$param_long_3 = in.readLong();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			com.taldador.coreman.sdk.query.IQueryResult[] $result = server
					.getQueryResultHistory($param_String_1, $param_long_2,
							$param_long_3);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		case 11: // removeQuery(String)
		{
			String $param_String_1;
			ObjectInput in;
			try {
				in = call.getInputStream();
				$param_String_1 = (String) in.readObject();
			} catch (java.io.IOException ioexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioexc);
			} catch (java.lang.ClassNotFoundException clsnfexc) {
				throw new UnmarshalException("error unmarshalling arguments",
						clsnfexc);
			} finally {
				call.releaseInputStream();
			}
			server.removeQuery($param_String_1);
			try {
				// removeQuery returns nothing, so the reply is opened to signal normal completion
				// and nothing is written to it.
				call.getResultStream(true);
			} catch (java.io.IOException ioexc) {
				throw new MarshalException("error marshalling return", ioexc);
			}
			break;
		}

		default:
			// Reached for a non-negative opnum outside 0 to 11 that passed the interface hash
			// check.
			throw new UnmarshalException("invalid method number");
		}

	}

	public Operation[] getOperations() {
		// Returns a copy, so callers cannot replace entries in the shared static array.
		return operations.clone();
	}

	/* member data */
	private static final Operation[] operations = new Operation[12];
	static {
		// Entries are filled through the running index in opnum order, so each line's position
		// must stay in step with the case numbers in dispatch.
		int i = 0;
		operations[i++] = new Operation(
				"java.lang.String addOneTimeStaticQuery(long, com.taldador.coreman.sdk.query.QueryBeanView)");
		operations[i++] = new Operation(
				"java.lang.String addOneTimeStaticQuery(long, java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView)");
		operations[i++] = new Operation(
				"java.lang.String addRepeatedDynamicQuery(long, long, com.taldador.coreman.sdk.query.QueryBeanView)");
		operations[i++] = new Operation(
				"java.lang.String addRepeatedDynamicQuery(long, long, java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView)");
		operations[i++] = new Operation(
				"java.lang.String addRepeatedStaticQuery(long, long, com.taldador.coreman.sdk.query.QueryBeanView)");
		operations[i++] = new Operation(
				"java.lang.String addRepeatedStaticQuery(long, long, java.lang.String, com.taldador.coreman.sdk.query.QueryBeanView)");
		operations[i++] = new Operation(
				"com.taldador.coreman.sdk.query.IQueryResult getLatestQueryResult(java.lang.String)");
		// The trailing [] in this signature text marks an array return type, here String[].
		operations[i++] = new Operation(
				"java.lang.String getQueryIds()[]");
		operations[i++] = new Operation(
				"com.taldador.coreman.sdk.query.IQueryResult getQueryResult(java.lang.String)");
		operations[i++] = new Operation(
				"com.taldador.coreman.sdk.query.IQueryResult getQueryResultHistory(java.lang.String)[]");
		operations[i++] = new Operation(
				"com.taldador.coreman.sdk.query.IQueryResult getQueryResultHistory(java.lang.String, long, long)[]");
		operations[i++] = new Operation("void removeQuery(java.lang.String)");
	}

	/**
	 * Holds the same value that dispatch checks against for non-negative operation numbers; both
	 * must change together.
	 */
	private static final long interfaceHash = -6100346560488995238L;

}
