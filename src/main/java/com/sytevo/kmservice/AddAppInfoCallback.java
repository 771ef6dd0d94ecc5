/*
 * Turns the outcome of an asynchronous addAppInfo call into one Thrift message on the nonblocking
 * server's frame buffer. The processor builds one callback per request, holding the frame buffer
 * and the request's seqid. The handler then calls onComplete with the app list or onError with the
 * failure. Both paths write a single message tagged with that seqid. If the write fails, the error
 * is logged and the frame buffer is closed.
 */
package com.sytevo.kmservice;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class AddAppInfoCallback implements AsyncMethodCallback<List<TKmAppInfo>> {
    AddAppInfoCallback(ChildService.AsyncProcessor.addAppInfo func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(List<TKmAppInfo> o) {
      ChildService.addAppInfo_result res = new ChildService.addAppInfo_result();
      res.success = o;
      try {
        // REPLY plus the echoed seqid lets the client match this response to its pending
        // addAppInfo request.
        fcall.sendResponse(fb,res, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
        return;
      } catch (Exception e) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      }
      // Reached only when sendResponse threw, so a failed write ends with the buffer closed
      // instead of a missing reply.
      fb.close();
    }

    public void onError(Exception e) {
      byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
      TSerializable msg;
      ChildService.addAppInfo_result result = new ChildService.addAppInfo_result();
      // A TKmException is a declared failure: it goes back inside a normal REPLY result with its e
      // field set, so the client receives it as that type.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Any other exception becomes an EXCEPTION message with code INTERNAL_ERROR, carrying only
        // the exception's message text.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.addAppInfo owner;
  }
