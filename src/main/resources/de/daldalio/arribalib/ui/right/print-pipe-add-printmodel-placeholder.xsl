<?xml version="1.0" encoding="UTF-8"?>
<!-- First print stage: copies the consultation and appends the placeholder al:replaceWithPrintData,
	which FoFunctions replaces by the module's al:print data. (The consultation's al:data is the
	other placeholder: it is replaced by the al:result.) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib">

	<xsl:template match="/al:consultation">
		<xsl:copy>
			<xsl:copy-of select="@*|node()"/>
			<al:replaceWithPrintData/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
