/*
 * Writes the response to an asynchronous getAllControlRuleInfo call onto the nonblocking server's
 * frame buffer. On success, the handler's list of control rules becomes the success field of a
 * REPLY result. On failure, any exception is reported as an INTERNAL_ERROR application exception.
 * Each message carries the seqid taken at construction. A failed write is logged, and the frame
 * buffer is then closed.
 */
package com.sytevo.kmservice;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class GetAllControlRuleInfoCallback implements AsyncMethodCallback<List<TKmControlRuleInfo>> {
    GetAllControlRuleInfoCallback(ChildService.AsyncProcessor.getAllControlRuleInfo func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(List<TKmControlRuleInfo> o) {
      ChildService.getAllControlRuleInfo_result res = new ChildService.getAllControlRuleInfo_result();
      res.success = o;
      try {
        // Echoing seqid is what lets the client match this rule list to its request.
        fcall.sendResponse(fb,res, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
        return;
      } catch (Exception e) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      }
      fb.close();
    }

    public void onError(Exception e) {
      new ChildService.getAllControlRuleInfo_result();
      // TKmException is not treated apart here; every exception reaches the client as an EXCEPTION
      // message holding just its message text.
      byte msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
      TSerializable msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Only reached when sendResponse threw; the buffer is closed rather than left with the
      // request unanswered.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.getAllControlRuleInfo owner;
  }
