// Stand-in for the Alibaba MTOP SDK (mtopsdk.mtop.domain.IMTOPDataObject): the marker interface
// of MTOP request/response objects.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
