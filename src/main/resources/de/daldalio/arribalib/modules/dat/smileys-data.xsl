<?xml version="1.0" encoding="UTF-8"?>
<!-- Recommendation data of the DAT module: turns the model result into <smileys> without groups;
     the missing values and the recommendations (hints) follow in the model's order. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" exclude-result-prefixes="al">

	<xsl:template match="/al:result">
		<smileys>
			<xsl:apply-templates select="al:messages/*[not(self::al:printMissing)]"/>
		</smileys>
	</xsl:template>

	<xsl:template match="al:missing" priority="1">
		<missing><xsl:value-of select="."/></missing>
	</xsl:template>

	<xsl:template match="al:messages/*">
		<message><xsl:value-of select="."/></message>
	</xsl:template>

</xsl:stylesheet>
